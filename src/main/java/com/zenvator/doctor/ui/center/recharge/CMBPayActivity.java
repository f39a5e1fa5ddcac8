/*
 * Shows a bank payment page in a WebView and reports through the activity result whether payment
 * succeeded. The page URL arrives as the "url" extra and cookies are cleared before it loads. A
 * resource URL carrying the success marker records RESULT_OK with pay_result true, and a close URL
 * ends the activity.
 */
package com.zenvator.doctor.ui.center.recharge;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cmb.pb.util.CMBKeyboardFunc;

import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;
import com.zenvator.utils.LogUtils;

public class CMBPayActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_cmb;
    }

    @Override
    protected void initView() {
        initTitle(R.string.recharge_third_cmb, true);
        webView = (WebView) findViewById(R.id.webView);
    }

    @Override
    protected void initData() {
        configureWebView();
        loadPayUrl();
    }

    @Override
    protected void initListener() {

    }

    public void configureWebView() {
        //设置支持Js
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        //不使用保存的表单数据，不保存密码
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        //不支持缩放
        settings.setSupportZoom(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView webView, String s) {
                super.onLoadResource(webView, s);
                if (s.contains("MB_EUserP_PayOK")) {
                    Intent intent = new Intent();
                    intent.putExtra("pay_result", true);
                    // Only records the result: the activity keeps running until the page closes it
                    // or the user leaves, and leaving before this runs keeps the default canceled
                    // result.
                    setResult(RESULT_OK, intent);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Close URLs finish the screen, except those that also contain the pre-pay marker,
                // which fall through to normal handling.
                if (s.contains("closeNetPayPage") && !s.contains("PrePayEUserP")) {
                    finish();
                    return true;
                }
                // 交给CMBKeyboardFunc处理键盘相关的调用
                cmb.pb.util.CMBKeyboardFunc mbk = new cmb.pb.util.CMBKeyboardFunc(
                        CMBPayActivity.this);
                // A new keyboard helper is made for each URL. If the helper or the default client
                // takes the URL, the WebView does not load it; otherwise returning false lets the
                // page load.
                if (mbk.HandleUrlCall(webView, s)
                        || super.shouldOverrideUrlLoading(webView, s)) {
                    return true;
                }
                return false;
            }
        });
    }

    private void loadPayUrl() {
        //清除cookies
        try {
            // A cookie failure is only logged, and the page still loads.
            CookieSyncManager.createInstance(getApplicationContext());
            CookieManager.getInstance().removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } catch (Exception ex) {
            LogUtils.e(ex);
        }
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        webView.loadUrl(url);
    }
}
