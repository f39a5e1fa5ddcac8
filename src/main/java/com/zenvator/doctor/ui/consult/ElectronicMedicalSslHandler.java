/*
 * A WebView client for the medical-record detail screen that cancels any load whose certificate
 * check fails. Every other WebView callback keeps the default WebViewClient behavior.
 */
package com.zenvator.doctor.ui.consult;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ElectronicMedicalSslHandler extends WebViewClient {
    final ElectronicMedicalDetalisActivity activity;

    ElectronicMedicalSslHandler(ElectronicMedicalDetalisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                   SslError error) {
        // Refuse pages whose certificate fails validation
        handler.cancel();
    }

}
