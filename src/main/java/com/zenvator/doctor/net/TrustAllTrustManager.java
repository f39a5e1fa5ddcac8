/*
 * An X509 trust manager whose client and server checks return without throwing, so it rejects no
 * chain; getAcceptedIssuers returns null instead of an array.
 */
package com.zenvator.doctor.net;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

class TrustAllTrustManager implements X509TrustManager {
    final TrustAllSSLSocketFactory factory;

    TrustAllTrustManager(TrustAllSSLSocketFactory factory) {
        this.factory = factory;
    }

    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    public void checkServerTrusted(X509Certificate[] chain, String authType) {
    }

    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }
}
