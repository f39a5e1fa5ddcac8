/*
 * Sends a doctor's refusal of a follow-up to the doctor service and reports the outcome through an
 * Android Handler. setRequestFields must run before getPayloadParam, which packs the values under
 * the servicecode returned by buildRequestHeader. onSuccess maps the code of the reply to a
 * Message.what value. Transport failures come through onFailure as what 1016. Results go to the
 * Handler given to the constructor.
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

public  class FollowUpRefuseRequest extends BaseHttpRequest{
    /**
     * Receives every result Message that the two callbacks post.
     */
    private Handler callbackHandler;
    private Context context;

    public FollowUpRefuseRequest(Handler handler, Context context) {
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
        // A null, empty or literal "null" msg is replaced by the connect_faile string resource
        // before posting what 1016.
        Message message=new Message();
        message.what=1016;
        if(msg!=null&&!"".equals(msg)&&!"null".equals(msg)){
            message.obj= msg;
        }else{
            message.obj=MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
        }
        callbackHandler.sendMessage(message);

    }

    @Override
    protected void onSuccess(String msg) {
        // Parse errors are only logged. code then stays "" and the final else posts 1016 with an
        // empty obj.
        String code="";
        String data="";
        String msgError="";
        try {
            JSONObject object=new JSONObject(msg);
            code=object.optString("code");
            msgError=object.optString("message");
            data=object.optString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Worked cases: "200" posts what 1015 with the data string. "101" posts 1007 and "102"
        // posts 1008. "01" and unknown codes post 1016 with the message field.
        if("200".equals(code)){
            Message message=new Message();
            message.what=1015;
            message.obj=data;
            callbackHandler.sendMessage(message);
        }else if("01".equals(code)){
            Message message=new Message();
            message.what=1016;
            message.obj=msgError;
            callbackHandler.sendMessage(message);
        }else if("101".equals(code)){
            Message message=new Message();
            message.what=1007;
            message.obj=msgError;
            callbackHandler.sendMessage(message);
        }else if ("102".equals(code)){
            Message message=new Message();
            message.what=1008;
            message.obj=msgError;
            callbackHandler.sendMessage(message);
        }else{
            Message message=new Message();
            message.what=1016;
            message.obj=msgError;
            callbackHandler.sendMessage(message);
        }

    }



    /**
     * These are null until setRequestFields runs, and null values are left out of the JSON by
     * org.json.
     */
    private String modelId;
    private String refuseMessage;
    private String uid;
    private String patientId;
    private String messageId;

    /**
     * The argument order is modelId, patientId, messageId, refuseMessage, uid.
     */
    public void setRequestFields(String modelId,String patientId, String messageId,String refuseMessage,String uid) {
        this.modelId=modelId;
        this.patientId=patientId;
        this.messageId=messageId;
        this.refuseMessage=refuseMessage;
        this.uid=uid;
    }

    /**
     * Supplies the servicecode that getPayloadParam writes into the body.
     */
    public String buildRequestHeader() {
        return "IFollowUpService_sendRefuseMsg";
    }

    @Override
    public String getPayloadParam() {
        // Builds {"servicecode", "plant":"ANDROID", "data":{"model":{"id","patientId"},
        // "doctorMessage":{"id","messRefuse","uid"}}}. The patient id sits inside model, with no
        // separate patient object.
        JSONObject jsonObject = new JSONObject();
        JSONObject mode = new JSONObject();
        JSONObject doctorMsg = new JSONObject();
        JSONObject objurl = new JSONObject();

        try {
            doctorMsg.put("id",messageId);
            doctorMsg.put("messRefuse",refuseMessage);
            doctorMsg.put("uid",uid);
            mode.put("id",modelId);
            mode.put("patientId",patientId);

            objurl.put("model",mode);
            objurl.put("doctorMessage",doctorMsg);
            jsonObject.put("servicecode", this.buildRequestHeader());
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
