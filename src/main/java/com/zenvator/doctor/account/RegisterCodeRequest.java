/*
 * Asks the registration host (USER_PORT) to send a sign-up code to a mobile number. The caller's
 * body is sent unchanged once handleResponse has stored it and stamped the timestamp returned by
 * getRequestType. A reply with the base's normal code sends 1005 to the Handler, and anything else
 * sends 1006. Nothing is saved locally.
 */
package com.zenvator.doctor.account;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.net.FormRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterCodeRequest extends FormRequest {
    private Handler handler;
    private Context context;
    private String timestamp;
    private String body;

    public RegisterCodeRequest(Context context, Handler handler) {
        super(handler, context);
        this.handler = handler;
        this.context = context;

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
        try {
            JSONObject jobject = new JSONObject(response);
            // getString throws if "code", "data" or "msg" is missing. A missing "code" leaves code
            // as "", which reports 1006.
            code = jobject.getString("code");
            jobject.getString("data");
            msg = jobject.getString("msg");
        } catch (JSONException j) {
            j.printStackTrace();
        }

        if (codeNormal.equals(code)) {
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
        // Null until handleResponse has been called.
        return timestamp;
    }

    @Override
    public String getUrl() {
        return "https://" + MobileMedicalApplication.USER_PORT + "m/reg/mobile/code";
    }

    @Override
    public String getParams() {
        return body;
    }

    /**
     * Must be called before sending. The timestamp is taken now, not when the request goes out.
     */
    public void handleResponse(String body) {
        this.body = body;
        timestamp = getClientHeader();
    }

    public String getClientHeader() {
        return String.valueOf(System.currentTimeMillis());
    }

}
