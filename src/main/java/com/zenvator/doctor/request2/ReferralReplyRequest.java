/*
 * Sends a doctor's reply to a referral to the doctor service and reports the outcome through an
 * Android Handler. setRequestFields stores the referral id, reply content, message id, uid and
 * patient id. getPayloadParam packs them under the servicecode IReferralService_replyReferral.
 * onSuccess maps the reply code to what 1005, 1006 or 1007. onFailure posts 1006.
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
 *  回复转诊消息
 *
 */

public class ReferralReplyRequest extends BaseHttpRequest {
    /**
     * Receives every result Message posted by onSuccess and onFailure.
     */
    private Handler callbackHandler;
    private Context context;

    public ReferralReplyRequest(Handler handler, Context context) {
        super(handler,context);
        this.callbackHandler=handler;
        this.context=context;
    }

    @Override
    public String getUrl() {
        return MobileMedicalApplication.getInstance().SERVICE_ADDRESS_DOCTOR;
    }

    @Override
    protected void onFailure(int errorCode, String msg) {
        // A null, empty or literal "null" msg is replaced by the connect_faile string resource.
        Message message=new Message();
        message.what=1006;
        if(msg!=null&&!"".equals(msg)&&!"null".equals(msg)){
            message.obj= msg;
        }else{
            message.obj=MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
        }
        callbackHandler.sendMessage(message);

    }

    @Override
    protected void onSuccess(String msg) {
        // Parse errors are only logged, leaving code "" so the final else posts 1006 with an empty
        // obj.
        String code="";
        String data="";
        String msgErro="";
        try {
            JSONObject obj=new JSONObject(msg);
            code=obj.optString("code");
            msgErro=obj.optString("message");
            data=obj.optString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Worked cases: "200" posts what 1005 with the data string, and "101" posts 1007 with the
        // message field. "01" and any other code, including "102", post 1006, because this class
        // has no separate 102 branch.
        if("200".equals(code)){
            Message message=new Message();
            message.what=1005;
            message.obj=data;
            callbackHandler.sendMessage(message);
        }else if("01".equals(code)){
            Message message=new Message();
            message.what=1006;
            message.obj=msgErro;
            callbackHandler.sendMessage(message);
        }else if("101".equals(code)){
            Message message=new Message();
            message.what=1007;
            message.obj=msgErro;
            callbackHandler.sendMessage(message);
        }else{
            Message message=new Message();
            message.what=1006;
            message.obj=msgErro;
            callbackHandler.sendMessage(message);
        }

    }


    /**
     * These remain null until setRequestFields runs. Null values are omitted from the built JSON.
     */
    private String messageId;
    private String referralId;
    private String content;
    private String uid;
    private String patientId;

    /**
     * The argument order is referralId, content, messageId, uid, patientId.
     */
    public void setRequestFields(String referralId,String content,String messageId,String uid,String patientId) {
        this.referralId=referralId;
        this.content=content;
        this.messageId=messageId;
        this.uid=uid;
        this.patientId=patientId;
    }

    @Override
    public String getPayloadParam() {
        // Builds {"servicecode", "plant":"ANDROID", "data":{"model":{"id","content","patientId"},
        // "doctorMessage":{"id","uid"}}}. The reply text and patient id both sit in model.
        JSONObject jsonObject = new JSONObject();
        JSONObject mode = new JSONObject();
        JSONObject doctorMessage = new JSONObject();
        JSONObject objurl = new JSONObject();
        try {
            doctorMessage.put("id",messageId);
            doctorMessage.put("uid",uid);
            mode.put("id",referralId);
            mode.put("content",content);
            mode.put("patientId",patientId);


            objurl.put("model",mode);
            objurl.put("doctorMessage",doctorMessage);
            jsonObject.put("servicecode", "IReferralService_replyReferral");
            jsonObject.put("plant", "ANDROID");
            jsonObject.put("data",objurl);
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
