/*
 * Sends a message text to one patient through IPatientMessageService_pushMessageToPatient and
 * reports the result to a Handler. The Handler gets what 1013 with the server message when the
 * code is "200". It gets what 1014 with the server message for any other code, or with an error
 * text when the transport fails. setMessageParams fills the two fields that getPayloadParam reads.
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
 * 推送消息到指定病人
 */
public class PushPatientMessageRequest extends BaseHttpRequest {
    private Context context;
    private Handler handler;
    private String messageContent;
    private String patientId;

    public PushPatientMessageRequest(Handler handler, Context context) {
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
        message.what = 1014;
        // A non-empty error that is not the literal "null" is passed on. Otherwise the localized
        // connection-failure string is sent under 1014.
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
        String msg = "";
        try {
            resultJson = new JSONObject(result);
            // optString returns "" for a missing key, so only unparseable text leaves code "" and
            // sends 1014 with an empty message.
            code = resultJson.optString("code");
            msg = resultJson.optString("message");
            resultJson.optString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("200".equals(code)) {
            Message message = new Message();
            message.what = 1013;
            // Unlike several other requests, success carries the server message rather than the
            // "data" text.
            message.obj = msg;
            handler.sendMessage(message);
        } else {
            Message message = new Message();
            message.what = 1014;
            message.obj = msg;
            handler.sendMessage(message);
        }
    }

    /**
     * Only stores the patient id and the text. Null values are omitted from the payload by
     * org.json.
     */
    public void setMessageParams(String patientId, String messageContent) {
        this.patientId = patientId;
        this.messageContent = messageContent;
    }

    @Override
    public String getPayloadParam() {
        // Result: {"servicecode":"IPatientMessageService_pushMessageToPatient", "plant":"ANDROID",
        // "data":{"model":{"messContent":...}, "patient":{"id":patientId}}}.
        JSONObject object = new JSONObject();
        JSONObject modelObject = new JSONObject();
        JSONObject paramesJsonObject = new JSONObject();
        JSONObject patientJsonObject = new JSONObject();
        try {
            patientJsonObject.put("id",patientId);

            modelObject.put("messContent",messageContent);
            object.put("model",modelObject);
            object.put("patient",patientJsonObject);
            paramesJsonObject.put("servicecode", buildRequestHeader());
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

    public String buildRequestHeader() {
        return "IPatientMessageService_pushMessageToPatient";
    }
}
