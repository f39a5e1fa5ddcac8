/*
 * Asks the server for the doctor's calendar under the facediagnose/doctor/calendar path, sending
 * an empty JSON body, and reports the outcome through the caller's Handler. A reply whose code is
 * "000000" reaches the handler as what 1005, carrying the raw data string. Any other code, or a
 * network error, reaches it as what 1006, carrying a text message.
 */
package com.zenvator.doctor.request2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.net.JsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 面诊日历
 */
public class CalendarRequest extends JsonRequest {

    private Context mContext;

    private Handler handler;
    public CalendarRequest(Handler handler, Context mContext) {
        super(handler, mContext);
        this.handler = handler;
        this.mContext = mContext;

    }

    @Override
    public String getApiPath() {
        return "facediagnose/doctor/calendar";
    }

    @Override
    protected void onError(int status, String msg) {
        Message message = new Message();
        message.what = 1006;
        // A null, empty or literal "null" message is replaced by the connect_faile string
        // resource, so the handler always receives readable text.
        message.obj = null == msg || "".equals(msg) || "null".equals(msg) ? MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile) : msg;
        handler.sendMessage(message);
    }

    @Override
    protected void onSuccess(String s) {
        // If the reply is not valid JSON, code stays "" and the 1006 branch runs with an empty
        // message.
        String code = "";
        String data = "";
        String message = "";
        try {
            JSONObject jsonObject = new JSONObject(s);
            code = jsonObject.optString("code");
            data = jsonObject.optString("data");
            // This reply carries its text under the "msg" key, not "message".
            message = jsonObject.optString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if ("000000".equals(code)) {
            handler.sendMessage(handler.obtainMessage(1005, data));
        } else {
            handler.sendMessage(handler.obtainMessage(1006, 0, 0, message));
        }
    }

    @Override
    public String getParams() {
        return new JSONObject().toString();
    }
}
