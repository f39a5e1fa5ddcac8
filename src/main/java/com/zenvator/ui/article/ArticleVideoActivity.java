/*
 * Shows a video article. The request built with 1 returns the title and the content address, which
 * the video view plays at once with the standard media controls.
 */
package com.zenvator.ui.article;

import android.net.Uri;
import android.widget.MediaController;
import android.widget.VideoView;

import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;

import http.HttpRequest;
import model.ArticleItem;
import query.ArticleRequest;

/**
 * Plays a published video article: its title, then the video at the article's content address.
 * Started with "articleId" and the list's "article".
 */
public class ArticleVideoActivity extends BaseActivity {

    private VideoView videoView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_video;
    }

    @Override
    protected void initView() {
        videoView = (VideoView) findViewById(R.id.article_video_view);
        videoView.setMediaController(new MediaController(this));
    }

    @Override
    protected void initData() {
        ArticleItem article = (ArticleItem) getIntent().getSerializableExtra("article");
        // The intent's item gives a first title, empty without it, until the request's title
        // replaces it.
        initTitle(article == null ? "" : article.getTitle(), true);
        ArticleRequest request = new ArticleRequest(this, 1);
        request.setArticleId(getIntent().getStringExtra("articleId"));
        request.setCallback(new HttpRequest.ResultCallback<ArticleItem>() {
            @Override
            public void onSuccess(String code, String message, ArticleItem data) {
                initTitle(data.getTitle(), true);
                // The content is parsed as a URI and playback starts immediately; a failed request
                // only shows a toast and leaves the view without a video.
                videoView.setVideoURI(Uri.parse(data.getContent()));
                videoView.start();
            }

            @Override
            public void onFailure(String code, String message, int errorCode) {
                showToast(message);
            }
        });
        request.execute(true);
    }
}
