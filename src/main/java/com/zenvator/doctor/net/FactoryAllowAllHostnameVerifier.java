/*
 * Hostname verifier that holds a reference to a TrustAllSSLSocketFactory and returns true from
 * verify for every host name and session.
 */
package com.zenvator.doctor.net;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

class FactoryAllowAllHostnameVerifier implements HostnameVerifier {
    final TrustAllSSLSocketFactory factory;

    FactoryAllowAllHostnameVerifier(TrustAllSSLSocketFactory factory) {
        this.factory = factory;
    }

    public boolean verify(String hostname, SSLSession session) {
        return true;
    }
}
