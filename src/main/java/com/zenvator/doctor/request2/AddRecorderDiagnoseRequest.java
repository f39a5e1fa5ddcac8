/*
 * Sends a call to the doctor service that adds a diagnosis entry for a patient, then reports the
 * result to a UI Handler. A caller fills the fields with setDiagnoseParams. getPayloadParam wraps
 * them in a JSON envelope that names the service. onSuccess or onFailure turns the reply into one
 * Handler message: what 1005 with the server message when the code is "200", and what 1006 in
 * every other case.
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
 * 添加电子病历
 */
public class AddRecorderDiagnoseRequest extends BaseHttpRequest {
    private Context context;
    private Handler handler;
    /**
     * These defaults of "" and "0" go into the payload if setDiagnoseParams is never called.
     * patientId has no default.
     */
    private String fileId = "";
    private String content = "";
    private String id = "";
    private String patientId;
    private String fileType = "0";

    public AddRecorderDiagnoseRequest(Handler handler, Context context) {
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
        // A null error, an empty error or the literal text "null" is replaced by the localized
        // connection-failure string, so the Handler does not get a blank or "null" text.
        if (error == null || "".equals(error) || "null".equals(error)) {
            message.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
        } else {
            message.obj = error;
        }
        handler.sendMessage(message);
    }

    @Override
    protected void onSuccess(String result) {
        JSONObject resultJson = new JSONObject();
        String code = "";
        String msg = "";
        try {
            // The code is read before the message. A reply such as {"code":"200"} throws on the
            // missing "message" only after code is set, so it still reaches the 1005 branch with
            // msg "". A body that is not JSON leaves code as "" and goes to 1006.
            resultJson = new JSONObject(result);
            code = resultJson.getString("code");
            resultJson.optString("data");
            msg = resultJson.getString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("200".equals(code)) {
            handler.sendMessage(handler.obtainMessage(1005, msg));
        } else {
            handler.sendMessage(handler.obtainMessage(1006, msg));
        }
    }

    /**
     * All five fields are overwritten. A null fileType is not equal to "0", so the payload then
     * carries fileId instead of id.
     */
    public void setDiagnoseParams(String fileId, String content, String id,
                                  String fileType, String patientId) {
        this.fileId = fileId;
        this.content = content;
        this.fileType = fileType;
        this.id = id;
        this.patientId = patientId;
    }

    @Override
    public String getPayloadParam() {
        JSONObject dataObject = new JSONObject();
        JSONObject modeObject = new JSONObject();
        // Builds {"servicecode":..., "plant":"ANDROID", "data":{"model":{..., "content"},
        // "patient":{"id":patientId}}}. For example, fileType "2" gives model {"fileId":fileId,
        // "content":content}.
        JSONObject jsonObject = new JSONObject();
        JSONObject patieModel = new JSONObject();
        try {
            // File type "0" refers to an existing record by id, otherwise to an uploaded file
            if ("0".equals(fileType)) {
                modeObject.put("id", id);
            } else {
                modeObject.put("fileId", fileId);
            }
            patieModel.put("id", patientId);
            modeObject.put("content", content);
            dataObject.put("model", modeObject);
            dataObject.put("patient", patieModel);
            jsonObject.put("servicecode", "IRecorderDiagnoseService_add");
            jsonObject.put("plant", "ANDROID");
            jsonObject.put("data", dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public String getAttachValue() {
        return null;
    }
}
