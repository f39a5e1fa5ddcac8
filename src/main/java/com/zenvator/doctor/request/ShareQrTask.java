/*
 * Requests a share QR code for the current user and passes it to a Handler. The request body is an
 * empty JSON object. onSuccess posts the data field as text with what 1005 when the code is
 * 000000, and the msg field with 1006 otherwise.
 */
package com.zenvator.doctor.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.net.JsonRequest;
import com.zenvator.doctor.prefs.UserPreferencesSource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取分享二维码
 */
public class ShareQrTask extends JsonRequest {

	private UserPreferencesSource sessionStore = null;
	private Handler handler;

    public ShareQrTask(Context context, Handler handler) {
        super(handler, context);
        this.sessionStore = new UserPreferencesSource(context);
        this.handler = handler;
    }

    @Override
    public String getApiPath() {

        return "doctor/getTwoDimessionShare";
    }

    @Override
    protected void onError(int errorCode, String error) {

        // A null or empty error posts the connection failure text at once. The check below can
        // then only catch the literal "null".
        if (error == null || TextUtils.isEmpty(error)) {
            handler.sendMessage(handler.obtainMessage(1006,
                    MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile)));
            return;
        }
        Message message = new Message();
        message.what = 1006;
        if (null == error || "".equals(error) || "null".equals(error)) {
            message.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
        } else {
            message.obj = error;
        }
        handler.sendMessage(message);
    }

    @Override
    protected void onSuccess(String result) {
        String code = "";
        String message ="";
        String qrurl="";
        JSONObject json = new JSONObject();
        try {
            // If result is not valid JSON the constructor throws before code is assigned, so code
            // stays empty and the failure branch runs with an empty message.
            json = new JSONObject(result);
            code = json.optString("code");
            // data is read as plain text and posted as is; a missing key yields an empty string.
            qrurl = json.optString("data");
            message = json.optString("msg");
        } catch (JSONException e) {

            e.printStackTrace();
        }
        if ("000000".equals(code)) {

            handler.sendMessage(handler.obtainMessage(1005, qrurl));

        } else {

            handler.sendMessage(handler.obtainMessage(1006, message));
        }
    }

    @Override
    public String getParams() {

        // No fields are sent; the body is always {}.
        JSONObject jsonParam = new JSONObject();
        return jsonParam.toString();
    }

}
