/*
 * WebView client for the member service description page. Any SSL error cancels that load, and
 * shouldOverrideUrlLoading returns true for every URL, so the WebView does not follow links.
 * Resource requests go through the default handling unchanged.
 */
package com.zenvator.doctor.ui.center;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MemberServerWebViewClient extends WebViewClient {

    final MemberServerDescriptionActivity activity;

    public MemberServerWebViewClient(MemberServerDescriptionActivity activity) {
        this.activity = activity;
    }

    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return true;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return super.shouldInterceptRequest(view, url);
    }
}
