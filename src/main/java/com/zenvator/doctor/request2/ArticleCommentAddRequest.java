/*
 * Posts a new comment on an article to the doctor service address and reports the outcome to the
 * caller's Handler as a Message. The caller stores the article id and text with setParams.
 * getPayloadParam builds the request body from those fields, and the server reply arrives in
 * onSuccess or onFailure. Reply code "200" yields message 1069 carrying the server's systime. Code
 * "500000" saves a status to user preferences and yields 1134, and anything else, including a
 * reply that is not JSON, yields 1070 with an error text.
 */
package com.zenvator.doctor.request2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.net.BaseHttpRequest;
import com.zenvator.doctor.prefs.UserPreferencesSource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加文章评论
 */
public class ArticleCommentAddRequest extends BaseHttpRequest {

    private String articleId;
    private String content;
    /**
     * Created in the constructor, so it is non-null for the life of the request; onSuccess writes
     * into it the status returned with code 500000.
     */
    private UserPreferencesSource preferencesSource = null;

    private Handler handler;// 消息传递通道

    public ArticleCommentAddRequest(Handler handler, Context context) {
        super(handler, context);
        this.handler = handler;
        preferencesSource = new UserPreferencesSource(context);
    }

    @Override
    public String getUrl() {
        return MobileMedicalApplication.getInstance().SERVICE_ADDRESS_DOCTOR;
    }

    @Override
    protected void onFailure(int error, String msg) {
        Message msgError = new Message();
        msgError.what = 1070;

        // Falls back to the connect_faile string when msg is null, empty or the literal text
        // "null"; for example msg "timeout" is passed through as is, while msg "null" becomes the
        // resource text.
        String content = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
        if (msg != null && !"".equals(msg) && !"null".equals(msg)) {
            content = msg;
        }

        msgError.obj = content;
        handler.sendMessage(msgError);
    }

    @Override
    protected void onSuccess(String content) {
        JSONObject object = null;
        String code = "";
        String data = "";
        String message = "";
        String systime = "";
        // Every field starts as an empty string, so if content is not valid JSON the catch leaves
        // code as "" and the final else sends 1070 with an empty message.
        try {
            object = new JSONObject(content);
            code = object.optString("code");
            data = object.optString("data");
            message = object.optString("message");
            systime = object.optString("systime");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if ("200".equals(code)) {
            Message msg = new Message();
            msg.what = 1069;
            msg.obj = systime;
            handler.sendMessage(msg);
        } else if ("500000".equals(code)) {
            String status = "";
            try {
                // data must itself be a JSON object string; if it is not, status stays "" and
                // nothing is written to preferences, but message 1134 is still sent carrying the
                // empty status.
                JSONObject jsonObject = new JSONObject(data);
                status = jsonObject.optString("status");
                if (!TextUtils.isEmpty(status) && preferencesSource != null) {
                    preferencesSource.putStatus(status);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            Message msg = handler.obtainMessage(
                    1134, status);
            handler.sendMessage(msg);
        } else {
            Message msg = handler.obtainMessage(1070, 0, 0, message);
            handler.sendMessage(msg);
        }
    }


    public void setParams(String articleId, String content) {
        this.articleId = articleId;
        this.content = content;

    }


    @Override
    public String getPayloadParam() {
        // JSONObject.put with a null value removes the key, so if setParams was not called first
        // the model is sent without articleId and content and only commentType remains.
        JSONObject model = new JSONObject();
        JSONObject dataObj = new JSONObject();// 数据集
        JSONObject mainObj = new JSONObject();// 总集合
        try {
            model.put("articleId", articleId);
            model.put("content", content);
            model.put("commentType","1");

            dataObj.put("model", model);

            mainObj.put("servicecode", buildRequestHeader());
            mainObj.put("plant", "ANDROID");
            mainObj.put("data", dataObj);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mainObj.toString();
    }

    @Override
    public String getAttachValue() {
        return null;
    }

    public String buildRequestHeader() {
        return "IArticleCommentService_add";

    }


}
