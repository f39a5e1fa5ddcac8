/*
 * WebView client for ReferencesSettingActivity whose only override handles certificate errors.
 */
package com.zenvator.doctor.ui.center;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** SSL 证书出错时取消加载 */
class SslCheckingWebViewClient extends WebViewClient {
    final ReferencesSettingActivity activity;

    SslCheckingWebViewClient(ReferencesSettingActivity activity) {
        this.activity = activity;
    }

    /**
     * cancel() rather than proceed() means a page with a failing certificate is not loaded, with
     * no retry and no prompt.
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }
}
