/*
 * Hostname verifier whose verify returns true for every host name and session.
 */
package com.zenvator.doctor.net;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

final class AllowAllHostnameVerifier implements HostnameVerifier {
    public boolean verify(String string, SSLSession ssls) {
        return true;
    }
}
