/*
 * Shows a help page in a WebView. The URL is read from the application instance when the activity
 * is created. initData loads the page and installs an SslCheckingWebViewClient. onDestroy detaches
 * the WebView from its container and destroys it.
 */
package com.zenvator.doctor.ui.center;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;

public class ReferencesSettingActivity extends MobileMedicalActivity {
    private Context context;
    private WebView webView;
    private LinearLayout container;
    /**
     * Read once, when the activity object is constructed.
     */
    private String url = MobileMedicalApplication.getInstance().FINDSERVICEHELP_HTTPURL_NUMS;

    @Override
    public void initHolder() {
        setSubPageTitle(R.string.activity_referencs_setting, true);
        webView = (WebView) findViewById(R.id.activity_reference_setting_wv);
        container = (LinearLayout) findViewById(R.id.activity_reference_setting_linear);

    }

    @Override
    public void bindListener() {

    }

    @Override
    public void initData() {
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.loadUrl(url);
        webView.setWebViewClient(new SslCheckingWebViewClient(this));
    }

    @Override
    public void initLayoutParams() {

    }

    @Override
    public int getLayoutId() {
        // context is set here but not read anywhere else in this class.
        context = this;
        return R.layout.activity_reference_setting;
    }

    @Override
    protected void onDestroy() {
        // The WebView is removed from its parent and its children before destroy(), so nothing
        // still in the view tree refers to it.
        if (webView != null) {
            container.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }
}
