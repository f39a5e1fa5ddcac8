/*
 * Calls the doctor-message service's cancelRelationMessage operation and forwards the outcome to a
 * Handler. Code "200" sends what 1005 with the reply's "data" text. Any other code sends what 1006
 * with the server message, and a transport failure sends what 1006 with an error text.
 * setCancelParams must run before getPayloadParam, which builds the envelope from the three stored
 * values.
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

public class CancelRelationMessageRequest extends BaseHttpRequest {
    private Context context;
    private Handler handler;
    private String messageContent;
    private String doctorMessageId;
    private String sendTo;

    public CancelRelationMessageRequest(Handler handler, Context context) {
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
        // A null error, an empty error or the literal "null" is replaced by the localized
        // connection-failure string before it is sent.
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
            // optString gives "" for a missing key, so a "200" reply without "data" still succeeds
            // with an empty text. Unparseable text leaves code "" and goes to 1006.
            code = resultJson.optString("code");
            msg = resultJson.optString("message");
            data = resultJson.optString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("200".equals(code)) {
            Message message = new Message();
            message.what = 1005;
            // On success the Handler gets the raw "data" text, not the server message.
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
     * The parameter order differs from the payload nesting: sendTo and messageContent go into
     * "model", while doctorMessageId goes into "doctorMessage".
     */
    public void setCancelParams(String sendTo, String messageContent, String doctorMessageId) {
        this.sendTo = sendTo;
        this.messageContent = messageContent;
        this.doctorMessageId = doctorMessageId;
    }

    @Override
    public String getPayloadParam() {
        // Result: {"servicecode":"IDoctorMessageService_cancelRelationMessage", "plant":"ANDROID",
        // "data":{"model":{"sendto":..., "messContent":...}, "doctorMessage":{"id":...}}}. The
        // model keys are spelled "sendto" and "messContent" exactly.
        JSONObject object = new JSONObject();
        JSONObject modelObject = new JSONObject();
        JSONObject paramesJsonObject = new JSONObject();
        JSONObject doctorMessageObject = new JSONObject();
        try {
            doctorMessageObject.put("id",doctorMessageId);
            modelObject.put("sendto",sendTo);
            modelObject.put("messContent", messageContent);
            object.put("model",modelObject);
            object.put("doctorMessage",doctorMessageObject);
            paramesJsonObject.put("servicecode", "IDoctorMessageService_cancelRelationMessage");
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
