/*
 * Sends a doctor's refusal of a consultation to the doctor service and reports the outcome through
 * an Android Handler. The caller first stores the ids and refusal text with setRequestFields.
 * getPayloadParam then nests them under the servicecode
 * IConsulationService_doctorRefuseConsultation, with model, doctorMessage and patient objects. The
 * reply body reaches onSuccess, which maps the JSON code field to a Message.what value, while
 * transport failures reach onFailure and are reported with what 1016. Both paths post to the
 * Handler passed to the constructor, so the screen switches on what and reads obj.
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

public  class ConsultationRefuseRequest extends BaseHttpRequest{
    /**
     * Receives every result Message that onSuccess and onFailure post.
     */
    private Handler callbackHandler;
    private Context context;


    public ConsultationRefuseRequest(Handler handler, Context context) {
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
        // If msg is null, empty or the literal text "null", obj falls back to the connect_faile
        // string resource, so the receiver still gets text to show.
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
        // The defaults matter here. If the body is not valid JSON, the exception is only logged,
        // code stays "" and the final else posts what 1016 with an empty obj. optString also
        // returns "" for a missing key, so a body without code takes that same branch.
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
        // Worked cases: {"code":"200","data":"x"} posts what 1015 with obj "x". Code "101" posts
        // 1007 and "102" posts 1136, each carrying the message field. "01" and any other code post
        // 1016.
        if("200".equals(code)){
            Message message=new Message();
            message.what=1015;
            message.obj=data;
            callbackHandler.sendMessage(message);
        }else if("01".equals(code)){
            Message message=new Message();
            message.what=1016;
            message.obj=msgErro;
            callbackHandler.sendMessage(message);
        }else if("101".equals(code)){
            Message message=new Message();
            message.what=1007;
            message.obj=msgErro;
            callbackHandler.sendMessage(message);
        }else if("102".equals(code)){
            Message message=new Message();
            message.what=1136;
            message.obj=msgErro;
            callbackHandler.sendMessage(message);
        }else{
            Message message=new Message();
            message.what=1016;
            message.obj=msgErro;
            callbackHandler.sendMessage(message);
        }

    }


    /**
     * These stay null until setRequestFields runs. org.json removes a key whose value is put as
     * null, so any unset id is left out of the payload instead of being sent as null.
     */
    private String messageId;
    private String consultId;
    private String refuseMessage;
    private String uid;
    private String patientId;

    /**
     * The argument order is consultId, messageId, refuseMessage, uid, patientId, which differs
     * from the field order, so callers must pass the values in this sequence.
     */
    public void setRequestFields(String consultId,String  messageId,String refuseMessage,String uid,String patientId) {
        this.consultId=consultId;
        this.messageId=messageId;
        this.refuseMessage=refuseMessage;
        this.uid=uid;
        this.patientId=patientId;


    }

    @Override
    public String getPayloadParam() {
        // Builds {"servicecode":..., "plant":"ANDROID", "data":{"model":{"id":consultId},
        // "doctorMessage":{"id","messRefuse","uid"}, "patient":{"id":patientId}}}. A JSONException
        // is only logged, so the returned string can lack every key that would have been added
        // after the failure.
        JSONObject jsonObject = new JSONObject();
        JSONObject mode = new JSONObject();
        JSONObject doctorMessage = new JSONObject();
        JSONObject objurl = new JSONObject();
        JSONObject pati=new JSONObject();
        try {
            doctorMessage.put("id",messageId);
            doctorMessage.put("messRefuse",refuseMessage);
            doctorMessage.put("uid",uid);
            mode.put("id",consultId);
            pati.put("id",patientId);

            objurl.put("model",mode);
            objurl.put("doctorMessage",doctorMessage);
            objurl.put("patient",pati);
            jsonObject.put("servicecode", "IConsulationService_doctorRefuseConsultation");
            jsonObject.put("plant", "ANDROID");
            jsonObject.put("data",objurl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * This request sends no attach value.
     */
    @Override
    public String getAttachValue() {
        return null;
    }
}
