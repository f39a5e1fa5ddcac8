/*
 * Finishes a save after the article HTML has been uploaded to object storage. On success it stores
 * the upload path as the article's content, makes the saved HTML the new baseline, and sends
 * ArticleSaveRequest (flagged when the article has no id yet), then closes the screen with
 * RESULT_OK. Upload or request failures show a message, and the screen closes only in mode 2, so a
 * failed submit stays open for another try.
 */
package com.zenvator.doctor.ui.article;

import android.app.Activity;
import android.text.TextUtils;

import com.zenvator.doctor.R;

import model.ArticleItem;
import http.HttpRequest;
import requests.ArticleSaveRequest;

class ArticleSaveCallback implements OssUploader.OssCallback {
    final ArticleEditActivity activity;
    final String html;
    final int mode;

    ArticleSaveCallback(ArticleEditActivity activity, String html, int mode) {
        this.activity = activity;
        this.html = html;
        this.mode = mode;
    }

    @Override
    public void onFailure(String code) {
        activity.showToast(R.string.save_article_failed);
        if (mode == 2)
            activity.finish();
    }

    @Override
    public void onError(String message) {
        activity.showToast(R.string.save_article_failed);
        if (mode == 2)
            activity.finish();
    }

    @Override
    public void onSuccess(String path, byte[] data) {
        activity.article.setContent(path);
        // With the saved page as the baseline, a later back press that changes nothing finishes
        // without saving again.
        activity.originalHtml = html;

        ArticleSaveRequest request = new ArticleSaveRequest(activity, TextUtils.isEmpty(activity.article.getArticleId()));
        request.setItem(activity.article, mode);
        request.setResultCallback(new HttpRequest.ResultCallback<ArticleItem>() {
            @Override
            public void onFailure(String code, String message, int method) {
                activity.showMessage(message);
                if (mode == 2)
                    activity.finish();
            }

            @Override
            public void onSuccess(String code, String message, ArticleItem data) {
                activity.showMessage(message);
                activity.setResult(Activity.RESULT_OK);
                // Any successful save closes the screen, whether it was a submit or a save on
                // leaving.
                activity.finish();
            }
        });
        request.execute(true);
    }
}
