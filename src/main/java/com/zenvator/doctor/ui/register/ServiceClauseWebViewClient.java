/*
 * Decides how the service-clause WebView reacts to TLS certificate errors: it cancels the load on
 * any SSL error, so the page is not shown.
 */
package com.zenvator.doctor.ui.register;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ServiceClauseWebViewClient extends WebViewClient {
    /** 外类 */
    final ServiceClauseActivity activity;

    ServiceClauseWebViewClient(ServiceClauseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

}
