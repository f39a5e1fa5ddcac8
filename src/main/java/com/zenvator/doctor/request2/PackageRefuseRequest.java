/*
 * Sends a doctor's refusal of a package purchase to the doctor service and reports the outcome
 * through an Android Handler. setRequestFields stores the model, patient, message and order ids
 * with the refusal text and uid. getPayloadParam nests these as model, patient, doctorMessage and
 * order objects under the servicecode from buildRequestHeader. onSuccess maps the code of the
 * reply to a Message.what value. onFailure reports transport errors as what 1016.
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

public  class PackageRefuseRequest extends BaseHttpRequest{
    /**
     * Receives every result Message that the callbacks post.
     */
    private Handler callbackHandler;
    private Context context;


    public PackageRefuseRequest(Handler handler, Context context) {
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
        // An unusable msg (null, empty or the text "null") falls back to the connect_faile string
        // resource.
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
        // Only code and message are kept. A body that fails to parse leaves code "" and posts
        // 1016.
        String code="";
        String msgErro="";
        try {
            JSONObject obj=new JSONObject(msg);
            code=obj.optString("code");
            msgErro=obj.optString("message");
            obj.optString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Worked cases: "200" posts what 1015, "01" posts 1014, "101" posts 1007 and "102" posts
        // 1136. Unmatched codes post 1016. Every branch, success included, carries the response's
        // message field as obj.
        if("200".equals(code)){
            Message message=new Message();
            message.what=1015;
            message.obj=msgErro;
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
            message.what=1016;
            message.obj=msgErro;
            callbackHandler.sendMessage(message);
        }

    }


    /**
     * These are null until setRequestFields runs. Unset values are dropped from the JSON rather
     * than sent as null.
     */
    private String modelId;
    private String refuseMessage;
    private String patientId;
    private String doctorMessageId;
    private String orderId;
    private String uid;

    /**
     * The parameters come as modelId, patientId, doctorMessageId, refuseMessage, orderId, uid.
     */
    public void setRequestFields(String modelId,String patientId,String doctorMessageId ,String refuseMessage,String orderId,String uid) {
        this.modelId=modelId;
        this.patientId=patientId;
        this.doctorMessageId=doctorMessageId;
        this.refuseMessage=refuseMessage;
        this.orderId=orderId;
        this.uid=uid;
    }

    @Override
    public String getPayloadParam() {
        // Builds {"servicecode", "plant":"ANDROID", "data":{"model":{"id"}, "patient":{"id"},
        // "doctorMessage":{"messRefuse","id","uid"}, "order":{"id"}}}. A JSONException is only
        // logged, and the partly built string is still returned.
        JSONObject jsonObject = new JSONObject();
        JSONObject mode = new JSONObject();
        JSONObject doctorMsg = new JSONObject();
        JSONObject objurl = new JSONObject();
        JSONObject pati=new JSONObject();
        JSONObject orderObj=new JSONObject();
        try {
            orderObj.put("id",orderId);

            doctorMsg.put("messRefuse",refuseMessage);
            doctorMsg.put("id",doctorMessageId);
            doctorMsg.put("uid",uid);
            pati.put("id",patientId);
            mode.put("id",modelId);

            objurl.put("model",mode);
            objurl.put("patient",pati);
            objurl.put("doctorMessage",doctorMsg);
            objurl.put("order",orderObj);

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

    /**
     * Supplies the servicecode value that getPayloadParam writes into the body.
     */
    public String buildRequestHeader() {
        return "IPackageService_refuseBuyPackage";
    }
}
