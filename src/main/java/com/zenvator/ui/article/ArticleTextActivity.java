/*
 * Shows a text article in two steps. The article request returns the title and a content
 * reference. OssUploader then downloads that content, which is decoded as UTF-8 and loaded as HTML
 * into the web view. The title from the intent's item shows until the request replaces it.
 */
package com.zenvator.ui.article;

import android.webkit.WebView;

import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.ui.article.OssUploader;

import java.nio.charset.StandardCharsets;

import http.HttpRequest;
import model.ArticleItem;
import query.ArticleRequest;

/**
 * Reads a published text article: its title, then its HTML body fetched from the file service.
 * Started with "articleId" and the list's "article".
 */
public class ArticleTextActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_text;
    }

    @Override
    protected void initView() {
        webView = (WebView) findViewById(R.id.article_web_view);
    }

    @Override
    protected void initData() {
        ArticleItem article = (ArticleItem) getIntent().getSerializableExtra("article");
        // Without the item the title starts empty.
        initTitle(article == null ? "" : article.getTitle(), true);
        // The same request as the video page, built with 0 where that page passes 1.
        ArticleRequest request = new ArticleRequest(this, 0);
        request.setArticleId(getIntent().getStringExtra("articleId"));
        request.setCallback(new HttpRequest.ResultCallback<ArticleItem>() {
            @Override
            public void onSuccess(String code, String message, ArticleItem data) {
                initTitle(data.getTitle(), true);
                new OssUploader(ArticleTextActivity.this).download(data.getContent(), new OssUploader.OssCallback() {
                    @Override
                    public void onSuccess(String path, byte[] html) {
                        // The bytes are decoded as UTF-8 in Java before loading, so the page text
                        // does not depend on the WebView guessing an encoding.
                        webView.loadDataWithBaseURL(null, new String(html, StandardCharsets.UTF_8), "text/html", "utf-8", null);
                    }

                    @Override
                    public void onFailure(String code) {
                        // A failure with a code shows the fixed load-failed text, while onError
                        // shows the message it is given.
                        showToast(R.string.article_load_failed);
                    }

                    @Override
                    public void onError(String message) {
                        showToast(message);
                    }
                });
            }

            @Override
            public void onFailure(String code, String message, int errorCode) {
                showToast(message);
            }
        });
        request.execute(true);
    }
}
