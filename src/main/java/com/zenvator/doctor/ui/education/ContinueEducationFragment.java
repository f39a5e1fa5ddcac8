/*
 * Fills the shared education list with the continuing-education articles. Each load sends an
 * ArticleListRequest, and its reply comes back to loadHandler. That handler passes the article
 * list to showArticles on code 1025 and hands anything else to showError.
 */
package com.zenvator.doctor.ui.education;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.model.ArticleBean;
import com.zenvator.doctor.request2.ArticleListRequest;

import java.util.List;

/**
 * 继教: the continuing-education articles (request2.ArticleListRequest, IArticleService_findDoctorCArticle).
 */
public class ContinueEducationFragment extends EducationListFragment {

    @SuppressLint("HandlerLeak")
    private final Handler loadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only element 0 of the array is used, and the stored ids are ignored.
            if (msg.what == 1025) {
                // obj is {articles, stored article ids}
                showArticles((List<ArticleBean>) ((List[]) msg.obj)[0]);
            } else {
                showError(msg.obj);
            }
        }
    };

    @Override
    void loadArticles() {
        new ArticleListRequest(loadHandler, getActivity()).execute();
    }
}
