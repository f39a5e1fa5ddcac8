/*
 * Marks a consultation as completed with the doctor's suggestion and reports the result through
 * the caller's Handler. setParams stores the consultation id, suggestion and patient id.
 * getPayloadParam puts the first two in data.model and the patient id in a separate data.patient
 * object. Reply code "200" sends an empty message 1066, and "101" sends 1067 with the server
 * message. Any other code, or a transport failure, sends 1068.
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
 * 完成（处理）会诊
 */
public class ConsultationCompleteRequest extends BaseHttpRequest {

    private Handler handler;// 消息传递通道
    private Context context;

    private String consultationId;
    private String suggestion;
    private String patientId;

    public ConsultationCompleteRequest(Handler handler, Context context) {
        super(handler, context);
        this.handler = handler;
        this.context = context;
    }

    @Override
    public String getUrl() {
        return MobileMedicalApplication.getInstance().SERVICE_ADDRESS_DOCTOR;
    }

    @Override
    protected void onFailure(int error, String msg) {
        Message msgError = new Message();
        msgError.what = 1068;

        // Replaced by msg only when msg is non-null, non-empty and not the literal "null";
        // otherwise the connect_faile resource text is sent.
        String content = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
        if (msg != null && !"".equals(msg) && !"null".equals(msg)) {
            content = msg;
        }

        msgError.obj = content;
        handler.sendMessage(msgError);
    }

    @Override
    protected void onSuccess(String content) {
        JSONObject object = null;
        String code = "";
        String data = "";
        String message = "";
        try {
            // A reply that is not JSON leaves code as "", so it ends in the final else as 1068
            // with an empty message.
            object = new JSONObject(content);
            code = object.optString("code");
            message = object.optString("message");
            data = object.optString("data");


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The success message carries no obj, so a receiver of 1066 gets a null msg.obj.
        if ("200".equals(code)) {
            //完成会诊成功
            handler.sendMessage(handler.obtainMessage(1066));
        } else if ("101".equals(code)) {
            // Code "101" is reported separately as 1067 so the caller can tell it from other
            // server errors, which become 1068.
            handler.sendMessage(handler.obtainMessage(1067, 0, 0, message));
        } else {
            handler.sendMessage(handler.obtainMessage(1068, 0, 0, message));
        }

    }


    public void setParams(String consultationId, String suggestion, String patientId) {
        this.consultationId = consultationId;
        this.suggestion = suggestion;
        this.patientId = patientId;

    }

    @Override
    public String getPayloadParam() {
        JSONObject model = new JSONObject(); //参数集
        JSONObject patientObj = new JSONObject(); //患者参数集
        JSONObject dataObj = new JSONObject();// 数据集
        JSONObject mainObj = new JSONObject();// 总集合

        try {
            // Both objects use the key "id" for different things. For example,
            // setParams("c1","rest","p9") gives data
            // {"model":{"id":"c1","suggestion":"rest"},"patient":{"id":"p9"}}, where model.id is
            // the consultation and patient.id the patient.
            model.put("id", consultationId);
            model.put("suggestion", suggestion);

            patientObj.put("id", patientId);

            dataObj.put("model", model);
            dataObj.put("patient", patientObj);

            mainObj.put("servicecode", buildRequestHeader());
            mainObj.put("plant", "ANDROID");
            mainObj.put("data", dataObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mainObj.toString();
    }

    @Override
    public String getAttachValue() {
        return null;
    }

    public String buildRequestHeader() {
        return "IConsulationService_CompleteConsultation";

    }


}
