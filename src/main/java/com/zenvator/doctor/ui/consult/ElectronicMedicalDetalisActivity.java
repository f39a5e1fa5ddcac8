/*
 * Shows one electronic medical record in a WebView by loading a base URL from the application
 * instance with the record id from the launching intent appended. initHolder looks up the WebView
 * and its parent layout, and initData then configures and loads the page, so it depends on
 * initHolder having run first. onDestroy detaches and destroys the WebView.
 */
package com.zenvator.doctor.ui.consult;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;

public class ElectronicMedicalDetalisActivity extends MobileMedicalActivity {

    private LinearLayout layout;
    /**
     * 电子病历详情页面 webview
     */
    private WebView webView;
	private Context context;
	private Bundle extras;
	private String recordId;

	@Override
	public int getLayoutId() {
		context = this;
		return R.layout.activity_electron_medical_record;
	}

    /**
     * 加载数据
     */
    @SuppressLint("JavascriptInterface")
	@Override
    public void initData(){
    	// The intent must carry extras with an "id" string, because getExtras() is dereferenced
    	// directly here.
    	extras = getIntent().getExtras();
    	recordId  = extras.getString("id");
        webView.getSettings().setJavaScriptEnabled(true);
        //设置放大，缩小
        webView.getSettings().setBuiltInZoomControls(true);
        // With a wide viewport and overview mode, the page is laid out at its own viewport width
        // and first shown zoomed out to fit the screen.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        //加载URL
        webView.loadUrl(MobileMedicalApplication.getInstance().FIND_ELEHEALTH_BYID + recordId);
        //添加客户端支持
        webView.setWebViewClient(new ElectronicMedicalSslHandler(this));
    }

    @Override
    public void initHolder() {
    	setSubPageTitle(R.string.activity_electron_medical_record_title, true);
        webView = (WebView) findViewById(R.id.webElectronMedical);
        layout = (LinearLayout)findViewById(R.id.layout_electron_medical);
        initLayoutParams();
    }

    @Override
    public void initLayoutParams() {

    }

	@Override
	public void bindListener() {

	}

    /**
     * 退出时把WebView从布局中移除并销毁。
      */
    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent before destroy(), so a destroyed view is never
        // left in the layout; super.onDestroy() runs last.
        if (webView != null) {
            layout.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }
}
