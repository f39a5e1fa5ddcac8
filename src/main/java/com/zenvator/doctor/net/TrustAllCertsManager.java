/*
 * An X509 trust manager whose client and server checks return without throwing and whose
 * accepted-issuer list is one shared empty array. The static installTrustAll builds a TLS context
 * and installs its socket factory as the process-wide default for HttpsURLConnection.
 */
package com.zenvator.doctor.net;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class TrustAllCertsManager implements X509TrustManager {
    private static TrustManager[] trustManagers = null;
    private static final X509Certificate[] emptyCerts = new X509Certificate[0];

    public static void installTrustAll() {
        SSLContext ctx = null;
        try {
            ctx = SSLContext.getInstance("TLS");
            // Null key and trust managers make the context use the platform defaults, not this
            // class's checks.
            ctx.init(null, null, new SecureRandom());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {

    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) {

    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return emptyCerts;
    }

}
