/*
 * Shows a help page in a WebView, loaded from the URL in the application's
 * FINDSERVICEHELP_HTTPURL_SERVICE field. initHolder finds the WebView and its container, initData
 * configures and loads it, and onDestroy detaches and destroys the WebView.
 */
package com.zenvator.doctor.ui.center;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;

/**
 * 会员服务说明页面(WebView)
 */
public class MemberServerDescriptionActivity extends MobileMedicalActivity {

    /**
     * 说明和Webview控件
     */
    private WebView webView;
    /**
     * Webview 容器
     */
    private LinearLayout webContainer;
    /**
     * 上下文
     */
    private Context context;

    /**
     * Settings are applied before loadUrl, so the first load already runs with JavaScript, file
     * access and overview mode enabled.
     */
    private void configureWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebViewClient(new MemberServerWebViewClient(this));
        // 加载URL
        webView.loadUrl(MobileMedicalApplication.getInstance().FINDSERVICEHELP_HTTPURL_SERVICE);
    }

    @Override
    public void bindListener() {

    }

    @Override
    public int getLayoutId() {
        // context is assigned as a side effect of supplying the layout ID.
        context = this;
        return R.layout.activity_member_server_description;
    }

    @Override
    public void initData() {
        configureWebView();
    }

    @Override
    public void initHolder() {
        // 子标题
        setSubPageTitle(R.string.activity_member_server_description_title, true);
        webView = (WebView) findViewById(R.id.member_server_webview);
        webContainer = (LinearLayout) findViewById(R.id.member_server_linear);
    }

    @Override
    public void initLayoutParams() {
    }

    @Override
    protected void onDestroy() {
        // 先从容器中移除WebView再销毁
        if (webView != null) {
            // destroy() is called only on a view already taken out of its container and cleared of
            // children, and super.onDestroy() runs after this cleanup.
            webContainer.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }
}
