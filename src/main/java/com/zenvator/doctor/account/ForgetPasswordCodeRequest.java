/*
 * Asks the user-security host to send a password-reset code. The caller's request body is sent
 * unchanged. handleResponse must be called first, because it stores the body and stamps the
 * timestamp that getRequestType returns. On the base class's normal code, a non-empty data.resp is
 * saved as the uid. ForgetPasswordResetRequest and ForgetPasswordVerifyRequest read that uid back.
 * Results go to the Handler as 1005 for success and 1006 for failure.
 */
package com.zenvator.doctor.account;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.net.FormRequest;
import com.zenvator.doctor.prefs.UserPreferencesSource;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordCodeRequest extends FormRequest {
    private Handler handler;
    private Context context;
    private UserPreferencesSource userInfo;
    private String timestamp;
    private String body;

    public ForgetPasswordCodeRequest(Context context, Handler handler) {
        super(handler, context);
        this.handler = handler;
        this.context = context;
        userInfo = new UserPreferencesSource(context);
    }


    @Override
    protected void onError(int errorCode, String errorMessage) {
        Message msg = new Message();
        msg.what = 1006;
        if (errorMessage == null || "".equals(errorMessage) || "null".equals(errorMessage)) {
            msg.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
        } else {
            msg.obj = errorMessage;
        }
        handler.sendMessage(msg);
    }

    @Override
    protected void onSuccess(String response) {
        String msg = "";
        String code = "";
        String data = "";
        try {
            JSONObject jobject = new JSONObject(response);
            code = jobject.optString("code");
            data = jobject.optString("data");
            msg = jobject.optString("msg");
        } catch (JSONException j) {
            j.printStackTrace();
        }

        // codeNormal comes from FormRequest. Any other code, including the "" left by a parse
        // failure, reports 1006.
        if (codeNormal.equals(code)) {
            try {
                JSONObject dataObject = new JSONObject(data);
                String resp = dataObject.optString("resp");
                // An empty resp leaves any earlier uid untouched. The broad catch means a
                // malformed data value is logged and still reported as success 1005.
                if (!TextUtils.isEmpty(resp)) {
                    new UserPreferencesSource(context).putUid(resp);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            handler.sendMessage(handler.obtainMessage(1005, msg));
        } else {
            handler.sendMessage(handler.obtainMessage(1006, msg));
        }
    }


    @Override
    public boolean isMultipart() {
        return false;
    }

    @Override
    public String getRequestType() {
        // Returns null until handleResponse has been called.
        return timestamp;
    }

    @Override
    public String getUrl() {
        return "https://" + MobileMedicalApplication.USER_SECURITY_PORT + "m/user/password/forget/code";
    }

    @Override
    public String getParams() {
        return body;
    }

    /**
     * Must run before the request is sent. The body is passed through as-is, and the timestamp is
     * taken at this moment, not when the request is sent.
     */
    public void handleResponse(String body) {
        this.body = body;
        timestamp = getClientHeader();
    }

    public String getClientHeader() {
        // Plain epoch milliseconds with no extra digits; compare the password-derived suffix in
        // ForgetPasswordResetRequest.
        return String.valueOf(System.currentTimeMillis());
    }

}
