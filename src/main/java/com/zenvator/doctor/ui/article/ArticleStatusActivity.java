/*
 * Shows the review status of one article received through the Intent, and renders the article page
 * in a WebView. The status comes from a separate request that runs at start, on retry, and
 * whenever a change broadcast names this article. After each page load, injected JavaScript hands
 * the page HTML to one bridge, which collects the article's image URLs into a shared list. It then
 * makes every img call a second bridge, which opens a photo preview at the tapped image's position
 * in that list. A result of RESULT_OK, from this screen or from the expand screen, is passed back
 * to the caller and closes the activity.
 */
package com.zenvator.doctor.ui.article;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.Nullable;

import query.ArticleRequest;
import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;
import com.zenvator.photopicker.intent.PhotoPreviewIntent;
import com.zenvator.utils.BroadcastActions;
import com.zenvator.utils.FormatUtils;
import com.zenvator.utils.NetworkUtils;
import config.ActionNames;
import parser.HtmlParser;
import http.HttpRequest;
import model.ArticleItem;

import java.util.ArrayList;

import org.jsoup.nodes.Element;

public class ArticleStatusActivity extends BaseActivity {

    private TextView statusText;
    private TextView expandText;
    private View retryView;
    private WebView webView;
    private View loadingView;
    private ArticleItem article;
    /**
     * Image src values taken from the article body of the last finished page, in document order;
     * filled by ImageCollectorBridge and read by ImageClickBridge to find which photo to open
     * first.
     */
    private ArrayList<String> list = new ArrayList<>();

    /**
     * Reloads only the status text, not the page, and only when the broadcast's articleId matches
     * the article currently held; broadcasts for other articles are ignored.
     */
    private BroadcastReceiver articleUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (article.getArticleId().equals(intent.getStringExtra("articleId")))
                loadData();
        }
    };

    /**
     * 设置WebView控件的状态
     */
    private void configureWebView(WebView mWebView) {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setTextZoom(100);
        webSettings.setJavaScriptEnabled(true);// 支持js
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(true);// 设置启用内置的缩放控件
        webSettings.setDefaultTextEncodingName("utf-8");// 设置编码格式
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // cookie策略
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(mWebView, true);
        }else{
            cookieManager.setAcceptCookie(true);
        }

        webSettings.setDefaultTextEncodingName("UTF-8");

        // 添加一个对象, 给js调用
        mWebView.addJavascriptInterface(new ImageClickBridge(), "imageListener");     // js要调用该对象的startShowImageActivity方法

        // 根据webview得到的页面内容, 来获取文章中所有图片的链接
        mWebView.addJavascriptInterface(new ImageCollectorBridge(), "local_obj");    // js要调用该对象的showSource方法

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The page stays hidden behind the loading view until it finishes; the retry
                // handler hides it again before reloading, so this is also where it reappears.
                view.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                // The collection script runs before the click handlers are attached, so the image
                // list is normally filled before any tap can look an image up in it.
                view.loadUrl("javascript:window.local_obj.showSource('<head>'+"
                        + "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                view.loadUrl("javascript:(function(){"
                        + "var objs = document.getElementsByTagName(\"img\"); "
                        + "for(var i=0;i<objs.length;i++)  "
                        + "{"
                        + "    objs[i].onclick=function()  "
                        + "    {  "
                        + "        window.imageListener.startShowImageActivity(this.src);  "
                        + "    }  "
                        + "}" + "})()");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();// 证书校验失败时取消加载
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri data;
                // The method returns true for every URL, so the WebView never navigates away from
                // the article. Links starting with doctordetail or orgdetail do nothing; any other
                // link is offered to an external app.
                if (url.startsWith("doctordetail") || url.startsWith("orgdetail")) {
                } else {
                    data = Uri.parse(url);
                    Intent globalIntent = new Intent(Intent.ACTION_VIEW, data);
                    globalIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Clearing the component and selector leaves the intent implicit, so the
                    // system chooses among apps that accept browsable VIEW intents for this URI.
                    globalIntent.setComponent(null);
                    globalIntent.setSelector(null);
                    try {
                        startActivity(globalIntent);
                    } catch (ActivityNotFoundException e) {
                        // No installed app handles this link, so it is ignored.
                    }
                }
                return true;
            }
        });
    }

    /**
     * Fetches the latest article record and replaces the held article with it. A status of 1 shows
     * a toast and closes with RESULT_OK. Otherwise the status label is picked from a string array
     * indexed by status, and the expand entry is shown only for statuses 0 and 4. Failures only
     * show the server message.
     */
    private void loadData() {
        ArticleRequest request = new ArticleRequest(this, 0);
        request.setArticleId(article.getArticleId());
        request.setCallback(new HttpRequest.ResultCallback<ArticleItem>() {
            @Override
            public void onFailure(String resultCode, String message, int requestCode) {
                showToast(message);
            }

            @Override
            public void onSuccess(String resultCode, String message, final ArticleItem data) {
                article = data;
                int status = article.getStatus();
                if (data.getStatus() == 1) {
                    showToastRes(2131756160);
                    setResult(RESULT_OK);
                    finish();
                }
                statusText.setText(FormatUtils.getArrayItem(ArticleStatusActivity.this, 2130903043, status));
                expandText.setVisibility(status == 0 || status == 4 ? View.VISIBLE : View.GONE);
            }
        });
        request.send(true);
    }

    @Override
    protected void initViews() {
        setupTitle("", true);
        webView = (WebView) findViewById(R.id.web_view);
        loadingView =  findViewById(R.id.layout_progress);
        // loadingView must be assigned before this call, because the WebViewClient installed here
        // hides it in onPageFinished.
        configureWebView(webView);
        statusText = (TextView) findViewById(R.id.tv_article_status);
        expandText = (TextView) findViewById(R.id.tv_article_status_expand);
        retryView = findViewById(R.id.net_error);
    }

    @Override
    protected void initData() {
        article = (ArticleItem) getIntent().getSerializableExtra("article");
        String baseUrl = ActionNames.getInstance().getString("ip_port");
        // The page URL is the configured "ip_port" base followed by the article detail path and
        // this article's id, so the base value is expected to end with a slash.
        baseUrl = baseUrl + "yibao-h5/viewArticleDetail/?articleId=" + article.getArticleId();
        int status = article.getStatus();
        statusText.setText(FormatUtils.getArrayItem(this, 2130903043, status));
        // The retry view is shown only when there is no connection at start; the page load and
        // status request below are still attempted either way.
        retryView.setVisibility(NetworkUtils.isConnected(this) ? View.GONE : View.VISIBLE);
        // 注册文章状态广播接收器
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ARTICLE_CHANGED);
        // Registered here and unregistered in onDestroy, so broadcasts can trigger loadData for
        // the whole life of the screen.
        registerReceiver(articleUpdateReceiver, filter);
        webView.loadUrl(baseUrl);
        loadData();
    }

    @Override
    protected void setListeners() {
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a connected device hides the retry view and reloads the page; loadData is
                // called even offline, in which case its failure toast is the only feedback.
                if (NetworkUtils.isConnected(v.getContext())) {
                    retryView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                    webView.reload();
                }
                loadData();
            }
        });
        expandText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), ArticleExpandActivity.class);
                intent.putExtra("article", article);
                // Request code 0 is not checked in onActivityResult; any RESULT_OK coming back
                // closes this screen too.
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return 2131492912;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(articleUpdateReceiver);
    }


    /**
     * Called from the injected onclick script with the clicked image's src.
     */
    private class ImageClickBridge {

        /**
         * 显示图片
         */
        @JavascriptInterface
        public void startShowImageActivity(String url) {
            int index = list.indexOf(url);
            // A src that is not in the collected list, such as an image outside the article body,
            // opens nothing.
            if (index == -1) return;
            // 启动图片显示的activity
            PhotoPreviewIntent intent = new PhotoPreviewIntent(ArticleStatusActivity.this);
            intent.setPhotoPaths(list);       // 总共显示的图片
            intent.setCurrentItem(index);     // 显示的第几张
            intent.setEditable(true);
            startActivity(intent);
        }

    }

    /**
     * Receives the page markup from the script injected in onPageFinished.
     */
    private class ImageCollectorBridge {

        /**
         * 获取所有图片列表
         */
        @JavascriptInterface
        public void showSource(String html) {
            // Only img elements inside div.article_containt are collected, so images elsewhere on
            // the page are left out of the preview set.
            ArrayList elements = HtmlParser.parse(html).select("div.article_containt").select("img");
            list.clear();
            for (int i = 0; i < elements.size(); i++) {
                Element element = (Element) elements.get(i);
                String src = element.attr("src");
                // The list is cleared first, so each finished page load rebuilds it from the
                // current page. indexOf returns the first match.
                list.add(src);
            }
        }

    }
}
