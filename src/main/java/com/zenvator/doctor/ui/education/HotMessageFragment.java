/*
 * Loads the hot articles. loadArticles sends a request tagged WHAT_LOADED. loadHandler parses the
 * JSON text in obj and builds one ArticleBean per entry of its articleList array, then passes the
 * list to showArticles. Any other what goes to showError with obj.
 */
package com.zenvator.doctor.ui.education;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.model.ArticleBean;
import com.zenvator.doctor.request.article.ArticleListRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 热点: the hot articles (request.article.ArticleListRequest, IArticleService_findHostArticleListDoctor).
 * That request hands on the reply's raw "data"; its "articleList" is read here with the keys the
 * other article lists use.
 */
public class HotMessageFragment extends EducationListFragment {

    /**
     * The what value the request is told to use on success; any other what counts as failure.
     */
    private static final int WHAT_LOADED = 1;

    @SuppressLint("HandlerLeak")
    private final Handler loadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != WHAT_LOADED) {
                showError(msg.obj);
                return;
            }
            List<ArticleBean> list = new ArrayList<ArticleBean>();
            try {
                // String.valueOf turns a null obj into "null", which fails to parse as an object
                // and ends in the catch below.
                JSONArray array = new JSONObject(String.valueOf(msg.obj)).optJSONArray("articleList");
                // A missing array ends the loop at once, giving an empty list.
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    ArticleBean bean = new ArticleBean();
                    bean.setId(o.optString("id"));
                    bean.setTitle(o.optString("title"));
                    bean.setSubTitle(o.optString("subTitle"));
                    bean.setTitlePicture(o.optString("titlePicture"));
                    bean.setCreateTime(o.optString("createtime"));
                    bean.setAuthorId(o.optString("authorId"));
                    bean.setAuthorType(o.optString("authorType"));
                    bean.setReadCount(o.optString("readCount"));
                    bean.setPrideCount(o.optString("prideCount"));
                    bean.setType(o.optString("type"));
                    bean.setPrice(o.optString("price"));
                    bean.setIsStore(o.optString("isStore"));
                    bean.setIsBuy(o.optString("isBuy"));
                    list.add(bean);
                }
            } catch (Exception e) {
                // After a parse error the beans built so far are kept. A partly read array still
                // shows its first entries, and an unreadable reply shows the empty view.
                e.printStackTrace();
            }
            showArticles(list);
        }
    };

    @Override
    void loadArticles() {
        new ArticleListRequest(loadHandler, WHAT_LOADED, getActivity()).execute();
    }
}
