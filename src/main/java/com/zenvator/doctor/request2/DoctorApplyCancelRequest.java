/*
 * Calls the doctorApplyCancelRelation operation of the doctor-patient service with a recipient and
 * a message text. The Handler gets what 1005 with the reply's "data" text when the code is "200",
 * and what 1006 with the server message or an error text in every other case. setApplyParams must
 * run before getPayloadParam reads the two fields.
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

public class DoctorApplyCancelRequest extends BaseHttpRequest {
    private Context context;
    private Handler handler;
    private String messageContent;
    private String sendTo;

    public DoctorApplyCancelRequest(Handler handler, Context context) {
        super(handler, context);
        this.handler = handler;
        this.context = context;
    }

    @Override
    public String getUrl() {
        MobileMedicalApplication app = MobileMedicalApplication.getInstance();
        return app.SERVICE_ADDRESS_DOCTOR;
    }

    @Override
    protected void onFailure(int statusCode, String error) {
        Message message = new Message();
        message.what = 1006;
        // A non-empty error that is not the literal "null" is passed through. Otherwise the
        // localized connection-failure string is used.
        if (error != null && !"".equals(error) && !"null".equals(error)) {
            message.obj = error;
        } else {
            message.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
        }
        handler.sendMessage(message);
    }

    @Override
    protected void onSuccess(String result) {
        JSONObject resultJson = null;
        String code = "";
        String data = "";
        String msg = "";
        try {
            resultJson = new JSONObject(result);
            // Missing keys read as "" through optString. Only a body that is not JSON leaves code
            // "" and sends 1006 with an empty message.
            code = resultJson.optString("code");
            msg = resultJson.optString("message");
            data = resultJson.optString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("200".equals(code)) {
            Message message = new Message();
            message.what = 1005;
            // The success message carries the "data" text rather than the server message, so
            // receivers of 1005 must read obj as data.
            message.obj = data;
            handler.sendMessage(message);
        } else {
            Message message = new Message();
            message.what = 1006;
            message.obj = msg;
            handler.sendMessage(message);
        }
    }

    /**
     * Only stores the two values. Passing null makes org.json omit that key from "model".
     */
    public void setApplyParams(String sendTo, String messageContent) {
        this.sendTo = sendTo;
        this.messageContent = messageContent;
    }

    @Override
    public String getPayloadParam() {
        // Result: {"servicecode":"IDoctorPatientService_doctorApplyCancelRelation",
        // "plant":"ANDROID", "data":{"model":{"sendto":..., "messContent":...}}}.
        JSONObject modelObject = new JSONObject();
        JSONObject object = new JSONObject();
        JSONObject paramesJsonObject = new JSONObject();
        try {
            modelObject.put("sendto",sendTo);
            modelObject.put("messContent", messageContent);
            object.put("model",modelObject);
            paramesJsonObject.put("servicecode", "IDoctorPatientService_doctorApplyCancelRelation");
            paramesJsonObject.put("plant", "ANDROID");
            paramesJsonObject.put("data", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paramesJsonObject.toString();
    }

    @Override
    public String getAttachValue() {
        return null;
    }
}
