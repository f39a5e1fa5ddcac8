package com.altara.phone.ui.help;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.zenvator.doctor.R;

class FaqPageLoadClient extends WebViewClient {
    final Faq faq;
    private View view;

    public FaqPageLoadClient(Faq paramFaq, View view) {
        this.faq = paramFaq;
        this.view = view;
    }

    /**
     * The view passed in must contain loading_indicator, or this throws once the first page has
     * loaded.
     */
    public void onPageFinished(WebView paramWebView, String paramString) {
        super.onPageFinished(paramWebView, paramString);
        LinearLayout localLinearLayout = (LinearLayout) this.view.findViewById(R.id.loading_indicator);
        localLinearLayout.setVisibility(View.GONE);
    }
}
