/*
 * Fetches the referral fee for a given doctor and reports it to the caller's Handler.
 * handleResponse stores the doctor id, and getPayloadParam puts it under data.model.doctorId. Only
 * code "200" counts as success: it sends 1005 with the raw "data" string. Every other code, and
 * every transport failure, sends 1006 with a message.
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

public class ReferralFeeRequest extends BaseHttpRequest {
    /**
     * Set through handleResponse. If never set, the model is sent without a doctorId key.
     */
    private String doctorId;
    private Handler handler;
    private Context context;

    public ReferralFeeRequest(Handler handler, Context context) {
        super(handler, context);
        this.handler = handler;
        this.context = context;
    }

    @Override
    public String getUrl() {
        return MobileMedicalApplication.getInstance().SERVICE_ADDRESS_DOCTOR;
    }

    /**
     * A malformed body leaves code "", which takes the else branch. 1006 is then sent with
     * whatever message was read.
     */
    protected void onSuccess(String rawJsonData){
        String msg = "";
        JSONObject data = new JSONObject();
        String code = "";
        try {
            data = new JSONObject(rawJsonData);
            code = data.getString("code");
            msg = data.getString("message");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if("200".equals(code)){
            Message message = new Message();
            message.what = 1005;
            try {
                // The fee arrives as the unparsed "data" string. A missing field leaves obj null.
                message.obj = data.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            handler.sendMessage(message);
        }else {
            Message message = new Message();
            message.what = 1006;
            message.obj = msg;
            handler.sendMessage(message);
        }
    }

    @Override
    protected void onFailure(int statusCode, String rawJsonData){
        Message msg = new Message();
        msg.what = 1006;
        // The fallback text is used when the body is null, empty or "null".
        if (rawJsonData!=null&&!"".equals(rawJsonData)&&!"null".equals(rawJsonData)){
            msg.obj=rawJsonData;
        }else {
            msg.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
        }

        handler.sendMessage(msg);
    }

    @Override
    public String getAttachValue() {
        return null;
    }

    @Override
    public String getPayloadParam() {
        JSONObject data = new JSONObject();
        JSONObject param = new JSONObject();
        JSONObject model = new JSONObject();

        try {
            model.put("doctorId", doctorId);
            data.put("model", model);
            param.put("servicecode", "IReferralService_getReferralFee");
            param.put("plant", "ANDROID");
            param.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return param.toString();
    }

    /**
     * Only records the doctor id for the next payload.
     */
    public void handleResponse( String doctorId ) {
        this.doctorId = doctorId;
    }

}
