/*
 * Requests the referral message list from the "doctor/referralCommend/msgList" path and relays it
 * to the caller's Handler. Responses are read with optString, so missing keys become "" instead of
 * throwing. Code "000000" sends 1005 with the raw "data" string. Any other code sends 1006 with
 * the "message" text, and transport errors send 1006 as well.
 */
package com.zenvator.doctor.request2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.net.JsonRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReferralMsgListRequest extends JsonRequest {
    private Handler handler;
    private Context context;
    public ReferralMsgListRequest(Handler handler, Context context) {
        super(handler, context, "api-web/");
        this.handler = handler;
        this.context = context;
    }

    @Override
    public String getApiPath() {
        return "doctor/referralCommend/msgList";
    }

    @Override
    protected void onError(int statusCode, String rawJsonData) {
        Message msg = new Message();
        msg.what = 1006;
        // Null, empty or "null" bodies are replaced by the connect_faile string.
        if (rawJsonData!=null&&!"".equals(rawJsonData)&&!"null".equals(rawJsonData)){
            msg.obj=rawJsonData;
        }else {
            msg.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
        }

        handler.sendMessage(msg);
    }

    @Override
    protected void onSuccess(String rawJsonData) {
        String code = "";
        String msg = "";
        List<String> result = new ArrayList<>();
        String data = "";
        try {
            // If the body is not JSON, code stays "" and the handler gets 1006 with an empty
            // message.
            JSONObject dataJson = new JSONObject(rawJsonData);
            code = dataJson.optString("code");
            data = dataJson.optString("data");
            msg = dataJson.optString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("000000".equals(code)) {

            handler.sendMessage(handler.obtainMessage(1005, data));
        }else {
            handler.sendMessage(handler.obtainMessage(1006, msg));
        }
    }


    @Override
    public String getParams() {
        // The request takes no filters, so the body is always the empty object {}.
        JSONObject params = new JSONObject();
        try {
            return params.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
