/*
 * Asks the doctor service for the suggestion recorded on one consultation and passes the result to
 * the caller's Handler. setConsultationParams must run first, because getPayloadParam builds the
 * request envelope from the two ids it stores, and getUrl supplies the doctor service address.
 * Code "200" sends what 1005 with the raw data String. A failed request, an unparsable body or any
 * other code sends what 1006 with a message String.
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
 * 查询会诊建议
 */
public class FindConsultSuggestionTask extends BaseHttpRequest{

    private Handler handler;
    private Context context;

    private String consultationId;
    private String patientId;


    public FindConsultSuggestionTask(Handler handler, Context context) {
        super(handler, context);
        this.handler = handler;
        this.context = context;
    }

    @Override
    public String getUrl() {
        return MobileMedicalApplication.getInstance().SERVICE_ADDRESS_DOCTOR;
    }

    @Override
    protected void onFailure(int errorNo, String strMsg) {
        // Null, empty or "null" failure text falls back to the connect_faile string.
        Message message = new Message();
        message.what = 1006;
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
        // If the body is not JSON, code stays "" and the else branch sends what 1006 with an empty
        // message.
        try {
            JSONObject object = new JSONObject(msg);
            code = object.optString("code");
            message = object.optString("message");
            data = object.optString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if ("200".equals(code)) {
            Message message1 = new Message();
            message1.what = 1005;
            message1.obj = data;
            handler.sendMessage(message1);
        }else {
            Message message1 = new Message();
            message1.what = 1006;
            message1.obj = message;
            handler.sendMessage(message1);
        }
    }

    public void setConsultationParams(String consultationId, String patientId) {
        this.consultationId = consultationId;
        this.patientId = patientId;
    }

    @Override
    public String getPayloadParam() {
        JSONObject jsonObject = new JSONObject();
        JSONObject model = new JSONObject();
        JSONObject top = new JSONObject();
        try {
            // Builds
            // {"servicecode":"IConsulationService_findConsulationSuggestion","plant":"ANDROID","data":{"model":{"id":…,"patientId":…}}}.
            // An id left null is omitted from model, because put with a null value removes the
            // key.
            model.put("id", this.consultationId);
            model.put("patientId", this.patientId);
            jsonObject.put("model", model);
            top.put("servicecode","IConsulationService_findConsulationSuggestion");
            top.put("plant", "ANDROID");
            top.put("data", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return top.toString();
    }

    @Override
    public String getAttachValue() {
        // No attachment value is supplied for this request.
        return null;
    }
}
