/*
 * Shows the service terms by loading the bundled asset serviceclause.html into a WebView with
 * JavaScript enabled and ServiceClauseWebViewClient as its client. getLayoutId also records the
 * activity as context. onDestroy detaches the WebView from its container and destroys it before
 * the activity itself is torn down.
 */
package com.zenvator.doctor.ui.register;

import android.content.Context;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;

public class ServiceClauseActivity extends MobileMedicalActivity {

    private WebView webView;
    private Context context;

    private LinearLayout container;


    @Override
    public int getLayoutId() {
        // Assigned here because this is the first hook that runs, before the views exist.
        context =this;
        return R.layout.activity_service_clause;
    }

    // activity_service_clause
    @Override
    public void initHolder() {
        setSubPageTitle(R.string.register_service_clause, true);

        webView = (WebView) findViewById(R.id.webServiceClause);
        container = (LinearLayout)findViewById(R.id.layoutServiceClause);
        //初始化适配
        initLayoutParams();
    }

    @Override
    public void initLayoutParams() {

    }

    @Override
    public void bindListener() {

    }

    @Override
    public void initData() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/serviceclause.html");
        webView.setWebViewClient(new ServiceClauseWebViewClient(this));
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView is removed from the view hierarchy before destroy is called, which the
            // platform requires for destroy.
            container.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }
}
