/*
 * Sends a doctor's refusal of a relation message, with a reply text and recipient, to the doctor
 * service. The outcome is reported through an Android Handler. setRequestFields stores the
 * recipient, text and message id, and getPayloadParam wraps them under the servicecode
 * IDoctorMessageService_refuseRelationMessage. onSuccess maps the reply code to what 1005, 1006 or
 * 1007. onFailure posts 1006 with a fallback text.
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

public  class RelationMessageRefuseRequest extends BaseHttpRequest{
    /**
     * Receives every result Message from the two callbacks.
     */
    private Handler callbackHandler;
    private Context context;

    public RelationMessageRefuseRequest(Handler handler, Context context) {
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
        // If msg is null, empty or "null", the connect_faile string resource is sent instead.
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
        // An unparseable body only logs its exception. code stays "" and the final else posts
        // 1006.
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
        // Worked cases: "200" posts what 1005 with the data string, and "101" posts 1007. "01" and
        // all other codes post 1006 with the message field as obj.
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
     * These are null until setRequestFields runs, and org.json omits null values from the body.
     */
    private String sendTo;
    private String messContent;
    private String messageId;

    /**
     * The argument order is sendTo, messContent, messageId.
     */
    public void setRequestFields(String sendTo,String messContent,String messageId) {
        this.sendTo=sendTo;
        this.messContent=messContent;
        this.messageId=messageId;


    }

    @Override
    public String getPayloadParam() {
        // Builds {"servicecode", "plant":"ANDROID", "data":{"model":{"sendto","messContent"},
        // "doctorMessage":{"id"}}}. The recipient key is written in lowercase as sendto, and
        // doctorMessage carries only the id, with no uid.
        JSONObject jsonObject = new JSONObject();
        JSONObject mode = new JSONObject();
        JSONObject doctorMsg = new JSONObject();
        JSONObject objurl = new JSONObject();
        try {
            doctorMsg.put("id",messageId);

            mode.put("sendto",sendTo);
            mode.put("messContent",messContent);
            objurl.put("model",mode);
            objurl.put("doctorMessage",doctorMsg);
            jsonObject.put("servicecode", "IDoctorMessageService_refuseRelationMessage");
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
