/*
 * Asks the doctor service to follow an article author, identified by id and type, and reports the
 * result to the caller's Handler. setParams must run before getPayloadParam so that the model
 * carries authorId and authorType. Reply code "200" sends message 1073 with the raw data string,
 * and every other code, an unparsable reply or a transport failure sends 1074 with a text.
 */
package com.zenvator.doctor.request2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.net.BaseHttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注作者
 */
public class ArticleFollowAuthorRequest extends BaseHttpRequest {

    private Handler handler;// 消息传递通道
    private Context context;
    private String authorId;
    private String authorType;

    public ArticleFollowAuthorRequest(Handler handler, Context context) {
        super(handler, context);
        this.handler = handler;
        this.context = context;
    }

    @Override
    public String getUrl() {
        return MobileMedicalApplication.getInstance().SERVICE_ADDRESS_DOCTOR;
    }


    @Override
    protected void onFailure(int error, String msg) {
        Message msgError = new Message();
        msgError.what = 1074;

        // Uses the connect_faile resource text unless msg is non-null, non-empty and not the
        // literal "null", in which case msg itself is sent.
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
        // If content is not JSON, code stays "" and the else branch sends 1074 with an empty
        // message.
        try {
            object = new JSONObject(content);
            code = object.optString("code");
            data = object.optString("data");
            message = object.optString("message");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if ("200".equals(code)) {
            Message msg = new Message();
            // data is forwarded as the raw string from optString, which is "" when the key is
            // absent, so the receiver of 1073 has to parse it itself.
            msg.obj = data;
            msg.what = 1073;
            handler.sendMessage(msg);
        } else {

            Message msg = new Message();
            msg.what = 1074;
            msg.obj = message;
            handler.sendMessage(msg);
        }
    }


    public void setParams(String authorId, String authorType) {
        this.authorId = authorId;
        this.authorType = authorType;
    }

    @Override
    public String getPayloadParam() {
        // For setParams("12","1") the body is
        // {"servicecode":"IArticleService_followAuthorD","plant":"ANDROID","data":{"model":{"authorId":"12","authorType":"1"}}};
        // a null id or type is dropped from the model by put.
        JSONObject model = new JSONObject();
        JSONObject dataObj = new JSONObject();// 数据集
        JSONObject mainObj = new JSONObject();// 总集合
        try {
            model.put("authorId", authorId);
            model.put("authorType", authorType);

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
        return "IArticleService_followAuthorD";
    }
}
