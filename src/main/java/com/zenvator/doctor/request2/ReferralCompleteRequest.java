/*
 * Marks a referral as completed with the doctor's note and reports the result through the caller's
 * Handler. setParams stores the referral id, content and patient id, and getPayloadParam places
 * all three in data.model under the servicecode from buildRequestHeader. Reply code "200" sends an
 * empty message 1062 and "101" sends 1063 with the server message. Any other code, or a transport
 * failure, sends 1065.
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
 * 完成（处理）转诊
 */
public class ReferralCompleteRequest extends BaseHttpRequest {

    private Handler handler;//消息传递的通道
    private Context context;

    private String referralId;
    private String content;
    private String patientId;

    public ReferralCompleteRequest(Handler handler, Context context) {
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
        msgError.what = 1065;

        // Replaced by msg only when msg is non-null, non-empty and not the literal "null".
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
        // If content is not JSON, code stays "" and the final else sends 1065 with an empty
        // message.
        try {
            object = new JSONObject(content);
            code = object.optString("code");
            message = object.optString("message");
            data = object.optString("data");


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The success message 1062 carries no obj, so msg.obj is null for its receiver.
        if ("200".equals(code)) {
            //完成转诊成功
            handler.sendMessage(handler.obtainMessage(1062));
        } else if ("101".equals(code)) {
            // Code "101" is kept apart as 1063 so the caller can tell it from the generic failure
            // 1065.
            handler.sendMessage(handler.obtainMessage(1063, 0, 0, message));
        } else {
            handler.sendMessage(handler.obtainMessage(1065, 0, 0, message));
        }

    }


    public void setParams(String referralId, String content, String patientId) {
        this.referralId = referralId;
        this.content = content;
        this.patientId = patientId;

    }

    @Override
    public String getPayloadParam() {
        JSONObject model = new JSONObject(); //参数集
        JSONObject dataObj = new JSONObject();// 数据集
        JSONObject mainObj = new JSONObject();// 总集合

        try {
            // The referral id goes under "id". For example, setParams("r5","ok","p9") yields model
            // {"id":"r5","content":"ok","patientId":"p9"}, and a null value is dropped by put.
            model.put("id", referralId);
            model.put("content", content);
            model.put("patientId", patientId);


            dataObj.put("model", model);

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

    /**
     * Gives the servicecode string placed at the top level of the body by getPayloadParam.
     */
    public String buildRequestHeader() {
        return "IReferralService_CompleteReferral";

    }


}
