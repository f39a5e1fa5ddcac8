/*
 * Submits a new referral to the doctor service and reports the result to the caller's Handler.
 * setFormFields must be called before sending, since getPayloadParam copies its six string fields
 * into the request model. Code "200" sends 1007 with the raw "data" string. Every other code,
 * including "01", "08" and the "" left by a parse error, sends 1006 with the server message.
 * onFailure sends 1006 as well, so the handler treats every unsuccessful path the same way.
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

public class ReferralAddRequest extends BaseHttpRequest {
    /**
     * All six form fields start null and are sent as given; no field is checked or trimmed here.
     */
    private String patientId;
    private String followupId;
    private String doctorId;
    private String content;
    private String status;
    private String total;
    private Handler handler;
    private Context context;

    public ReferralAddRequest(Handler handler, Context context) {
        super(handler, context);
        this.handler = handler;
        this.context = context;
    }

    @Override
    public String getUrl() {
        return MobileMedicalApplication.getInstance().SERVICE_ADDRESS_DOCTOR;
    }

    /**
     * Any parse error leaves code empty and msg possibly empty. The handler then gets 1006 with
     * that msg.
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
            message.what = 1007;
            try {
                message.obj = data.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            handler.sendMessage(message);
        }else if("01".equals(code)){
            Message message = new Message();
            message.what = 1006;
            message.obj = msg;
            handler.sendMessage(message);
        }else if("08".equals(code)){
            Message message = new Message();
            message.what = 1006;
            message.obj = msg;
            handler.sendMessage(message);
        }else {
            Message message = new Message();
            message.what = 1006;
            message.obj = msg;
            handler.sendMessage(message);
        }
    }

    /**
     * Must run before the request is sent. Calling it again replaces all six values, and a null
     * argument clears its key from the payload.
     */
    public void setFormFields(String patientId, String followupId, String doctorId, String content, String status, String total) {
        this.patientId = patientId;
        this.followupId = followupId;
        this.doctorId = doctorId;
        this.content = content;
        this.status = status;
        this.total = total;
    }

    @Override
    protected void onFailure(int statusCode, String rawJsonData){
        Message msg = new Message();
        msg.what = 1006;
        // Bodies that are null, empty or the text "null" become the connect_faile resource string.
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
        JSONObject model = new JSONObject();
        JSONObject param = new JSONObject();
        try {
            // With patientId "p1" and status "0", the model holds
            // {"patientId":"p1",...,"status":"0",...}. Values stay strings, including total,
            // because the fields are Strings.
            model.put("patientId", patientId);
            model.put("followupId", followupId);
            model.put("doctorId", doctorId);
            model.put("content", content);
            model.put("status", status);
            model.put("total", total);
            data.put("model", model);
            param.put("servicecode", "IReferralService_add");
            param.put("plant", "ANDROID");
            param.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return param.toString();
    }

}
