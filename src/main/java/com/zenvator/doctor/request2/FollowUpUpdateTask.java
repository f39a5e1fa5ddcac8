/*
 * Sends a follow-up update for one consultation to the doctor service and reports the outcome on
 * the caller's Handler. setFollowUpParams stores the values first. getPayloadParam then wraps them
 * in the same servicecode/plant/data envelope that FindConsultSuggestionTask uses, with
 * servicecode IDoctorService_followUpUpdate. Code "200" sends what 1005 with the raw data String.
 * A failed request, an unparsable body or any other code sends what 1006 with a message.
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
 * 随访更新
 */
public class FollowUpUpdateTask extends BaseHttpRequest{

    private Handler handler;
    private Context context;

    private String consultationId;
    private String patientId;
    private String visitType;
    private String suggestion;     //医生建议
    private String patientEvaluation;
    private String followUpNote;


    public FollowUpUpdateTask(Handler handler, Context context) {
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
        // Null, empty or "null" failure text is replaced by the connect_faile string.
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
        try {
            JSONObject object = new JSONObject(msg);
            code = object.optString("code");
            message = object.optString("message");
            data = object.optString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // On any other code, the server's "message" is forwarded unchanged, so it is "" when the
        // body has none.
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

    /**
     * Must be called before the payload is built; any value not set stays null.
     */
    public void setFollowUpParams(String consultationId, String patientId, String visitType, String suggestion, String patientEvaluation, String followUpNote) {
        this.consultationId = consultationId;
        this.patientId = patientId;
        this.visitType = visitType;
        this.suggestion = suggestion;
        this.patientEvaluation = patientEvaluation;
        this.followUpNote = followUpNote;
    }

    @Override
    public String getPayloadParam() {
        JSONObject jsonObject = new JSONObject();
        JSONObject model = new JSONObject();
        JSONObject top = new JSONObject();
        try {
            // patientEvaluation goes out under the key patientEva, and a null value drops its key
            // from model.
            model.put("id", this.consultationId);
            model.put("patientId", this.patientId);
            model.put("suggestion", this.suggestion);
            model.put("patientEva", this.patientEvaluation);
            jsonObject.put("model", model);
            top.put("servicecode","IDoctorService_followUpUpdate");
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
