/*
 * Fetches the comment list for one article and delivers it to the caller's Handler. handleResponse
 * must store the article id before the request runs, because getParams reads that field to build
 * the {"articleId":…} body for the path in getApiPath. onSuccess turns each entry of
 * data.commentList into an ArticleCommentBean and sends the whole List with what 1005. A failed
 * request, or any code other than "200", sends what 1006 with a message String instead.
 */
package com.zenvator.doctor.request2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.ArticleCommentBean;
import com.zenvator.doctor.net.JsonRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章评论列表
 */
public class ArticleCommentListTask extends JsonRequest{

    private Handler handler;
    private Context context;

    /**
     * Null until handleResponse is called; org.json's put drops a key whose value is null, so the
     * body is then just {}.
     */
    private String articleId;


    public ArticleCommentListTask(Handler handler, Context context) {
        super(handler, context, "");
        this.handler = handler;
        this.context = context;
    }

    @Override
    public String getApiPath() {
        return "find/article/commentlist";
    }

    @Override
    protected void onError(int errorNo, String strMsg) {
        Message message = new Message();
        message.what = 1006;
        // A null, empty or literal "null" error text is replaced by the app's connect_faile
        // string, so the Handler gets readable text either way.
        if (strMsg != null) {
            if (!"".equals(strMsg) && !"null".equals(strMsg)) {
                message.obj = strMsg;
            } else {
                message.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
            }
        } else {
            message.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
        }
        handler.sendMessage(message);
    }

    @Override
    protected void onSuccess(String msg) {
        String code = "";
        String message = "";
        List<ArticleCommentBean> beanArrayList = new ArrayList<ArticleCommentBean>();
        String data = "";
        // If the body is not JSON, code stays "" and the else branch below sends what 1006 with an
        // empty message.
        try {
            JSONObject object = new JSONObject(msg);
            code = object.optString("code");
            data = object.optString("data");
            message = object.optString("message");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("200".equals(code)) {
            try {
                // optString gives "" for a missing key and "null" for a JSON null, so both are
                // checked; in either case an empty list is still sent as success.
                if(!TextUtils.isEmpty(data) && !"null".equals(data) ) {
                    JSONObject object = new JSONObject(data);
                    JSONArray array = new JSONArray(object.optString("commentList"));
                    int len = array.length();
                    for (int i = 0; i < len; i++) {
                        ArticleCommentBean bean = new ArticleCommentBean();
                        JSONObject object1 = (JSONObject)array.get(i);
                        bean.setUid(object1.optString("uid"));
                        bean.setContent(object1.optString("content"));
                        bean.setArticleId(object1.optString("articleId"));
                        bean.setCreateTime(object1.optString("createTime"));
                        bean.setCommentName(object1.optString("commentName"));
                        bean.setAvatar(object1.optString("avatar"));
                        bean.setUtype(object1.optString("utype"));
                        beanArrayList.add(bean);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Message message1 = new Message();
            message1.what = 1005;
            message1.obj = beanArrayList;
            handler.sendMessage(message1);
        }else {
            handler.sendMessage(handler.obtainMessage(1006, 0, 0, message));
        }
    }

    @Override
    public String getParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("articleId", this.articleId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }


    /**
     * Despite its name, this only stores the article id for getParams, so it has to be called
     * before the request is sent.
     */
    public void handleResponse(String articleId) {
        this.articleId = articleId;
    }

}
