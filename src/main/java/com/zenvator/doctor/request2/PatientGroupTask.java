/*
 * Fetches the doctor's patient groups from the findPatientGroup path and forwards the raw data
 * text to the caller's Handler. The request body is always {}, so no setup call is needed before
 * sending. Code "200" sends what 1005 with the data String. A failed request, an unparsable body
 * or any other code sends what 1006 with a message.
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
 * 我的患者分组
 */
public class PatientGroupTask extends BaseHttpRequest{

    private Handler handler;
    private Context context;


    public PatientGroupTask(Handler handler, Context context) {
        super(handler, context);
        this.handler = handler;
        this.context = context;
    }

    @Override
    public String getUrl() {
        return "https://" + MobileMedicalApplication.getInstance().IP_PORT + "mypatient/findPatientGroup";
    }


    @Override
    protected void onFailure(int errorNo, String strMsg) {
        Message message = new Message();
        message.what = 1006;
        // Null, empty or "null" failure text is replaced by the connect_faile string.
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
        String data = "";
        String message = "";
        try {
            JSONObject object = new JSONObject(msg);
            code = object.optString("code");
            data = object.optString("data");
            message = object.optString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("200".equals(code)) {
            // data is passed on as text, not parsed, so the receiver parses it; an absent data key
            // arrives as "".
            handler.sendMessage(handler.obtainMessage(1005, data));
        }else {
            handler.sendMessage(handler.obtainMessage(1006, 0, 0, message));
        }
    }

    @Override
    public String getPayloadParam() {
        JSONObject jsonObject = new JSONObject();
        return jsonObject.toString();
    }

    @Override
    public String getAttachValue() {
        // No attachment value is supplied for this request.
        return null;
    }
}
