/*
 * Hides the loading indicator inside the supplied view once the WebView reports a finished page
 * load, so the indicator stays visible until then.
 */
package com.altara.phone.ui.help;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.zenvator.doctor.R;

class FaqPageLoadClient extends WebViewClient {
    final Faq faq;
    private View view;

    public FaqPageLoadClient(Faq faq, View view) {
        this.faq = faq;
        this.view = view;
    }

    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        // The view with id loading_indicator must be a LinearLayout, or the cast throws.
        LinearLayout loadingIndicator = (LinearLayout) this.view.findViewById(R.id.loading_indicator);
        loadingIndicator.setVisibility(View.GONE);
    }
}
