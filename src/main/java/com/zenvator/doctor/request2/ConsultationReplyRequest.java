/*
 * Sends a doctor's reply, with a suggestion, to a consultation and reports the outcome through an
 * Android Handler. setRequestFields must run first to store the ids and text. getPayloadParam then
 * packs them under the servicecode IConsulationService_replyConsultation. onSuccess turns the JSON
 * code of the reply into a Message.what value, and onFailure covers transport errors with what
 * 1014. Every result goes to the Handler given to the constructor, with data or error text in obj.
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

public class ConsultationReplyRequest extends BaseHttpRequest {

    /**
     * Receives every result Message that onSuccess and onFailure post.
     */
    private Handler callbackHandler;
    private Context context;

    public ConsultationReplyRequest(Handler handler, Context context) {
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
        // A null, empty or literal "null" msg is replaced by the connect_faile string resource, so
        // obj always carries text for the user.
        Message message=new Message();
        message.what=1014;
        if(msg!=null&&!"".equals(msg)&&!"null".equals(msg)){
            message.obj= msg;
        }else{
            message.obj=MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
        }
        callbackHandler.sendMessage(message);

    }

    @Override
    protected void onSuccess(String msg) {
        // If the body cannot be parsed, the exception is only logged and code stays "", so the
        // final else reports what 1014 with an empty obj. Missing keys also read as "" through
        // optString.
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
        // Worked cases: code "200" posts what 1013 with the data string. "101" posts 1007 and
        // "102" posts 1136. "01" and every unmatched code post 1014, all carrying the message
        // field as obj.
        if("200".equals(code)){
            Message message=new Message();
            message.what=1013;
            message.obj=data;
            callbackHandler.sendMessage(message);
        }else if("01".equals(code)){
            Message message=new Message();
            message.what=1014;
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
            message.what=1014;
            message.obj=msgErro;
            callbackHandler.sendMessage(message);
        }

    }



    /**
     * These are null until setRequestFields is called. org.json drops null values, so unset ids
     * are simply absent from the sent JSON.
     */
    private String messageId;
    private String consultId;
    private String suggestion;
    private String uid;
    private String patientId;

    /**
     * The parameters arrive as consultId, suggestion, messageId, uid, patientId. The suggestion
     * comes second, so swapping arguments would silently send the wrong text.
     */
    public void setRequestFields(String consultId,String suggestion,String messageId,String uid,String patientId) {
        this.consultId=consultId;
        this.suggestion=suggestion;
        this.messageId=messageId;
        this.uid=uid;
        this.patientId=patientId;


    }

    @Override
    public String getPayloadParam() {
        // Builds {"servicecode":..., "plant":"ANDROID", "data":{"model":{"id","suggestion"},
        // "doctorMessage":{"id","uid"}, "patient":{"id"}}}. The reply text travels in model beside
        // the consultation id, not in doctorMessage. A JSONException is only logged, and whatever
        // was built so far is still returned.
        JSONObject jsonObject = new JSONObject();
        JSONObject mode = new JSONObject();
        JSONObject doctorMessage = new JSONObject();
        JSONObject objurl = new JSONObject();
        JSONObject pati=new JSONObject();
        try {
            doctorMessage.put("id",messageId);
            doctorMessage.put("uid",uid);
            mode.put("id",consultId);
            mode.put("suggestion",suggestion);
            pati.put("id",patientId);


            objurl.put("model",mode);
            objurl.put("doctorMessage",doctorMessage);
            objurl.put("patient",pati);
            jsonObject.put("servicecode", "IConsulationService_replyConsultation");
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
