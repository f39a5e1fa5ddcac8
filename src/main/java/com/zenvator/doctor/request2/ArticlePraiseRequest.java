/*
 * Sends a praise for one article to the doctor service and turns the reply into Handler messages.
 * The article id is supplied through handleResponse, which only stores it, and getPayloadParam
 * places it under the key "id". Reply code "200" yields 1075 with the data string, and "500000"
 * saves a status to user preferences and yields 1134. Other codes and transport failures yield
 * 1076 with a text.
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
 * 点赞
 */
public class ArticlePraiseRequest extends BaseHttpRequest {

    private Handler handler;// 消息传递通道
    private String articleId;
    /**
     * Built in the constructor from the given Context and used only for the status write on code
     * 500000.
     */
    private UserPreferencesSource preferencesSource = null;

    public ArticlePraiseRequest(Handler handler, Context context) {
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
        msgError.what = 1076;

        // The server's msg replaces the connect_faile resource text only when it is non-null,
        // non-empty and not the literal "null".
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
        // On a parse failure code stays "", so the reply falls through to the final else and sends
        // 1076 with an empty message.
        try {
            object = new JSONObject(content);
            code = object.optString("code");
            message = object.optString("message");
            data = object.optString("data");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("200".equals(code)) {
            // Message.obtain takes a Message from the global recycled pool instead of allocating
            // one as onFailure does; the handler receives it the same way.
            Message msg = Message.obtain();
            msg.what = 1075;
            msg.obj = data;
            handler.sendMessage(msg);
        } else if ("500000".equals(code)) {
            String status = "";
            try {
                // If data is not a JSON object, status stays "" and preferences are left
                // untouched, but 1134 is still sent with that empty status.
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
            Message msg = Message.obtain();
            msg.what = 1076;
            msg.obj = message;
            handler.sendMessage(msg);
        }

    }


    @Override
    public String getPayloadParam() {
        JSONObject model = new JSONObject();
        JSONObject dataObj = new JSONObject();// 数据集
        JSONObject mainObj = new JSONObject();// 总集合
        try {
            // The article id goes under "id", not "articleId"; if handleResponse was not called it
            // is null, put drops the key and the model is sent empty.
            model.put("id", articleId);

            dataObj.put("model", model);

            mainObj.put("servicecode", buildRequestHeader());
            mainObj.put("plant", "ANDROID");
            mainObj.put("data", dataObj);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mainObj.toString();

    }

    /**
     * Only records the article id for the next payload; it must be called before the request body
     * is built.
     */
    public void handleResponse(String articleId) {
        this.articleId = articleId;
    }

    @Override
    public String getAttachValue() {
        return null;
    }


    public String buildRequestHeader() {
        return "IArticleCommentService_addPrideArticle";

    }
}
