// Part of the replacement server: a stand-in for the app's back end, which can't be had.
// Makes the server's self-signed certificate (SubjectAltName 127.0.0.1 and localhost) once per JVM and makes
// this JVM trust it, as a device trusts the real server's certificate: the trust store that new SSLContexts
// read (javax.net.ssl.trustStore, used by HttpClient's SSLSocketFactory.getSocketFactory()), the default
// SSLContext and the HttpsURLConnection default all accept it, beside the JDK's own CAs.
package stubserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.x509.X509V3CertificateGenerator;

final class Tls {
    private static final char[] PASSWORD = "stubserver".toCharArray();
    private static SSLContext server;

    private Tls() {
    }

    static synchronized SSLContext serverContext() throws Exception {
        if (server != null) {
            return server;
        }
        // One certificate per JVM, kept in a file beside the JVM's pid: a second test sandbox (another class
        // loader) finds it again, so that what the first one made trusted stays the server's certificate.
        File file = new File(System.getProperty("java.io.tmpdir"), "stubserver-" + ProcessHandle.current().pid() + ".jks");
        KeyStore store = KeyStore.getInstance("JKS");
        if (file.exists()) {
            try (FileInputStream in = new FileInputStream(file)) {
                store.load(in, PASSWORD);
            }
        } else {
            makeStore(store);
            File part = new File(file.getPath() + ".part");
            try (FileOutputStream out = new FileOutputStream(part)) {
                store.store(out, PASSWORD);
            }
            part.renameTo(file);
            file.deleteOnExit();
        }
        System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", "JKS");

        // Only now, with the trust store in place, may an SSLContext be made: a context made with no trust
        // managers reads the default ones once and keeps them.
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(store);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, PASSWORD);
        server = SSLContext.getInstance("TLS");
        server.init(kmf.getKeyManagers(), tmf.getTrustManagers(), new SecureRandom());
        SSLContext client = SSLContext.getInstance("TLS");
        client.init(null, tmf.getTrustManagers(), new SecureRandom());
        SSLContext.setDefault(client);
        HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
        return server;
    }

    /** The server's key and self-signed certificate, the JDK's CAs and the certificate again as trusted. */
    @SuppressWarnings("deprecation")
    private static void makeStore(KeyStore store) throws Exception {
        Crypto.md5Hex(""); // registers BouncyCastle
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        KeyPair pair = gen.generateKeyPair();
        X509V3CertificateGenerator cg = new X509V3CertificateGenerator();
        X500Principal name = new X500Principal("CN=127.0.0.1, O=stubserver");
        cg.setSerialNumber(BigInteger.valueOf(System.currentTimeMillis()));
        cg.setIssuerDN(name);
        cg.setSubjectDN(name);
        cg.setNotBefore(new Date(System.currentTimeMillis() - 86400000L));
        cg.setNotAfter(new Date(System.currentTimeMillis() + 3650L * 86400000L));
        cg.setPublicKey(pair.getPublic());
        cg.setSignatureAlgorithm("SHA256WithRSAEncryption");
        cg.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName[] {
                new GeneralName(GeneralName.iPAddress, "127.0.0.1"),
                new GeneralName(GeneralName.dNSName, "localhost"),
                new GeneralName(GeneralName.dNSName, "127.0.0.1")}));
        X509Certificate cert = cg.generate(pair.getPrivate(), "BC");

        store.load(null, null);
        TrustManagerFactory system = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        system.init((KeyStore) null);
        int i = 0;
        for (X509Certificate ca : ((X509TrustManager) system.getTrustManagers()[0]).getAcceptedIssuers()) {
            store.setCertificateEntry("ca" + i++, ca);
        }
        store.setKeyEntry("server", pair.getPrivate(), PASSWORD, new Certificate[] {cert});
        store.setCertificateEntry("stubserver", cert);
    }
}
