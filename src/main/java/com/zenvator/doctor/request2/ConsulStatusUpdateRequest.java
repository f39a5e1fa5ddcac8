/*
 * Sends a consultation status update to the doctor service endpoint and turns the reply into a
 * Handler message. setParams stores four ids. getPayloadParam nests them under model,
 * doctorMessage and patient in a JSON envelope with the service code from buildRequestHeader.
 * onSuccess maps reply code "200" to 1060, "101" to 1007 and "102" to 1136, and every other code
 * to 1061. onFailure also sends 1061.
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

public class ConsulStatusUpdateRequest extends BaseHttpRequest {
    private Context context;
    private Handler handler;

    /**
     * These are null until setParams is called. org.json drops a key whose value is put as null,
     * so unset ids are left out of the payload.
     */
    private String modelId;
    private String doctorMessageId;
    private String userCode;
    private String patientId;

    public ConsulStatusUpdateRequest(Handler handler, Context context) {
        super(handler, context);
        this.handler = handler;
        this.context = context;
    }

    @Override
    public String getUrl() {
        return MobileMedicalApplication.getInstance().SERVICE_ADDRESS_DOCTOR;
    }

    @Override
    protected void onFailure(int code, String error) {
        Message msg = new Message();
        msg.what = 1061;
        // A null, empty or literal "null" error text is replaced by the connect_faile string
        // resource.
        if (error == null || "".equals(error) || "null".equals(error)) {
            error = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
        }
        msg.obj = error;
        handler.sendMessage(msg);
    }

    @Override
    protected void onSuccess(String response) {
        String message = "";
        String code = "";
        String data = "";
        try {
            JSONObject reader = new JSONObject(response);
            code = reader.optString("code");
            data = reader.optString("data");
            message = reader.optString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On success only the what code 1060 is sent. The data field is parsed but not forwarded.
        if ("200".equals(code)) {
            handler.sendMessage(handler.obtainMessage(1060));
        } else if("101".equals(code)) {
            Message msg = new Message();
            msg.what = 1007;
            msg.obj = message;
            handler.sendMessage(msg);
        } else if("102".equals(code)) {
            Message msg = new Message();
            msg.what = 1136;
            msg.obj = message;
            handler.sendMessage(msg);
        } else {
            // This branch also covers a response that failed to parse, where code stays "".
            handler.sendMessage(handler.obtainMessage(1061, 0, 0, message));
        }
    }

    /**
     * 设置参数
     */
    public void setParams(String modelId, String doctorMessageId,String userCode,String patientId){
        this.modelId = modelId;
        this.doctorMessageId = doctorMessageId;
        this.userCode = userCode;
        this.patientId = patientId;
    }


    @Override
    public String getPayloadParam() {
        JSONObject json = new JSONObject();
        JSONObject jsondata = new JSONObject();
        JSONObject model = new JSONObject();
        JSONObject doctorMessage = new JSONObject();
        JSONObject patient = new JSONObject();
        try {
            // Example result: data
            // {"model":{"id":modelId},"doctorMessage":{"id":doctorMessageId,"usercode":userCode},"patient":{"id":patientId}}.
            doctorMessage.put("id", doctorMessageId);
            doctorMessage.put("usercode", userCode);

            model.put("id", modelId);
            jsondata.put("model", model);
            jsondata.put("doctorMessage", doctorMessage);
            patient.put("id", patientId);
            jsondata.put("patient", patient);

            json.put("servicecode", buildRequestHeader());
            json.put("plant", "ANDROID");
            json.put("data", jsondata);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public String getAttachValue() {
        return null;
    }

    public String buildRequestHeader() {
        return "IConsulationService_updateConsulStatus";
    }

}
