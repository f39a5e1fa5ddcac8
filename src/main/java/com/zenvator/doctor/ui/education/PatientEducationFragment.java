/*
 * Fills the shared education list with the patient-education articles. A DoctorArticleRequest
 * reports to loadHandler. Code 1023 sends element 0 of the reply's array to showArticles, and any
 * other code goes to showError.
 */
package com.zenvator.doctor.ui.education;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.model.ArticleBean;
import com.zenvator.doctor.request2.DoctorArticleRequest;

import java.util.List;

/**
 * 患教: the patient-education articles (DoctorArticleRequest, IArticleService_findDoctorPArticle).
 */
public class PatientEducationFragment extends EducationListFragment {

    @SuppressLint("HandlerLeak")
    private final Handler loadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The second element of the array, the stored ids, is not read.
            if (msg.what == 1023) {
                // obj is {articles, stored article ids}
                showArticles((List<ArticleBean>) ((List[]) msg.obj)[0]);
            } else {
                showError(msg.obj);
            }
        }
    };

    @Override
    void loadArticles() {
        new DoctorArticleRequest(loadHandler, getActivity()).execute();
    }
}
