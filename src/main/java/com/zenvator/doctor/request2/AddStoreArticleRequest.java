/*
 * Sends the IArticleStoreService_addStoreArticle call for one article and maps the reply to three
 * Handler outcomes. Code "200" gives what 1071 with the "data" text. Code "500000" gives what 1134
 * with an account status. Any other code, or a transport failure, gives what 1072 with an error
 * text. On the "500000" path the status is also saved through UserPreferencesSource, so the stored
 * preference and the Handler message carry the same value.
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
 * 搜藏文章
 */
public class AddStoreArticleRequest extends BaseHttpRequest {
    private Handler handler;
    /**
     * Created in the constructor from the given Context. It is written only in the "500000" branch
     * of onSuccess.
     */
    private UserPreferencesSource loginPrefs = null;
    private String articleId;

    public AddStoreArticleRequest(Context context, Handler handler) {
        super(handler, context);
        this.handler = handler;
        loginPrefs = new UserPreferencesSource(context);
    }

    @Override
    public String getUrl() {
        MobileMedicalApplication app = MobileMedicalApplication.getInstance();
        return app.SERVICE_ADDRESS_DOCTOR;
    }

    @Override
    protected void onFailure(int statusCode, String error) {
        Message message = new Message();
        message.what = 1072;
        if (error == null || "".equals(error) || "null".equals(error)) {
            message.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
        } else {
            message.obj = error;
        }
        handler.sendMessage(message);

    }

    @Override
    protected void onSuccess(String result) {
        JSONObject resultJson = null;
        String code = "";
        String msg = "";
        String data = "";
        try {
            resultJson = new JSONObject(result);
            // optString returns "" for a missing key, so only a body that is not JSON can throw
            // here. In that case all three values stay "" and the 1072 branch runs with an empty
            // text.
            code = resultJson.optString("code");
            msg = resultJson.optString("message");
            data = resultJson.optString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("200".equals(code)) {
            Message message = new Message();
            message.what = 1071;
            message.obj = data;
            handler.sendMessage(message);
        } else if ("500000".equals(code)) {
            String status = "";
            try {
                // data is parsed as a second JSON object. For example, data {"status":"abc"}
                // stores "abc" and sends 1134 with "abc". Data that is not an object, or that has
                // no "status", stores nothing and sends 1134 with "".
                JSONObject json = new JSONObject(data);
                status = json.optString("status");
                if(!TextUtils.isEmpty(status) && loginPrefs != null){
                    loginPrefs.putStatus(status);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            handler.sendMessage(handler.obtainMessage(1134, status));
        } else {
            Message message = new Message();
            message.what = 1072;
            message.obj = msg;
            handler.sendMessage(message);
        }
    }

    @Override
    public String getPayloadParam() {
        JSONObject modelObject = new JSONObject();
        JSONObject pobject = new JSONObject();
        JSONObject object = new JSONObject();
        try {
            modelObject.put("articleId",articleId);
            pobject.put("model",modelObject);
            // The service name comes from buildRequestHeader, so a subclass that overrides it
            // calls a different service with the same payload layout.
            object.put("servicecode",buildRequestHeader());
            object.put("plant","ANDROID");
            object.put("data", pobject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Only stores the article id. It must be called before getPayloadParam runs, which reads it.
     */
    public void handleResponse(String articleId) {
        this.articleId = articleId;
    }

    @Override
    public String getAttachValue() {
        return null;
    }

    public String buildRequestHeader() {
        return "IArticleStoreService_addStoreArticle";
    }
}
