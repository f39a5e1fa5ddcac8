/*
 * Apache HttpClient SSL socket factory that makes its sockets from its own TLS context rather than
 * from the context the superclass builds with the given truststore. The field initializer can
 * throw NoSuchAlgorithmException, which is why the constructor declares it.
 */
package com.zenvator.doctor.net;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class TrustAllSSLSocketFactory extends SSLSocketFactory {
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public TrustAllSSLSocketFactory(KeyStore truststore)
            throws NoSuchAlgorithmException, KeyManagementException,
            KeyStoreException, UnrecoverableKeyException {
        super(truststore);
        // Nulls select the platform default key and trust managers for every socket these
        // overrides create.
        this.sslContext.init(null, null, null);
    }

    public Socket createSocket() throws IOException {
        return this.sslContext.getSocketFactory().createSocket();
    }

    public Socket createSocket(Socket socket, String host, int port,
                               boolean autoClose) throws IOException {
        SSLSocket sslSocket = (SSLSocket) this.sslContext.getSocketFactory()
                .createSocket(socket, host, port, autoClose);
        // The superclass's verifier throws on a name mismatch, so a socket that fails the check is
        // not returned.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }
}
