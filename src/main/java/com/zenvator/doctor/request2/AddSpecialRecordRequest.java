/*
 * Sends the ISpecialRecordService_add call for one patient and reports the result to a Handler.
 * The Handler gets what 1105 when the code is "200", and what 1106 for any other code or a
 * transport failure. handleResponse must store the patient id before getPayloadParam runs, because
 * the payload reads only that field.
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
 * 添加专病
 */
public class AddSpecialRecordRequest extends BaseHttpRequest {
    private Context context;
    private Handler handler;
    private String patientId;

    public AddSpecialRecordRequest(Context context, Handler handler) {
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
        message.what = 1106;
        // An error text that is non-empty and not the literal "null" is passed through. Otherwise
        // the localized connection-failure string is sent.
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
            // code and message are read before "systime". A reply without "systime" therefore
            // throws only after both are set, and a "200" reply still counts as success.
            resultJson = new JSONObject(result);
            code = resultJson.getString("code");
            msg = resultJson.getString("message");
            resultJson.getString("systime");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If parsing fails, code stays "", so the message goes out as 1106 with whatever text was
        // read before the failure.
        if ("200".equals(code)) {
            Message message = new Message();
            message.what = 1105;
            message.obj = msg;
            handler.sendMessage(message);
        } else {
            Message message = new Message();
            message.what = 1106;
            message.obj = msg;
            handler.sendMessage(message);
        }
    }

    @Override
    public String getPayloadParam() {
        // Payload shape: {"servicecode":"ISpecialRecordService_add", "plant":"ANDROID",
        // "data":{"model":{"patientId":...}}}. If patientId was never set, the model object is
        // empty, because org.json removes a key that is put with a null value.
        JSONObject modelObject = new JSONObject();
        JSONObject pobject = new JSONObject();
        JSONObject object = new JSONObject();
        try {
            modelObject.put("patientId", patientId);
            pobject.put("model", modelObject);
            object.put("servicecode", "ISpecialRecordService_add");
            object.put("plant", "ANDROID");
            object.put("data", pobject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Only stores the patient id that getPayloadParam reads later.
     */
    public void handleResponse(String patientId) {
        this.patientId = patientId;
    }

    @Override
    public String getAttachValue() {
        return null;
    }
}
