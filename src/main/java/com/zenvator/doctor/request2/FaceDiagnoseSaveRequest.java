/*
 * Books a face consultation by sending patient, time, place and remark to the
 * facediagnose/doctor/doSave API path. setRequestFields fills the six values. getParams places
 * them in a model object and adds a message object only when a message id is given. onSuccess
 * routes the reply code to Handler what values and returns data on success. Network errors come
 * through onError as what 1006.
 */
package com.zenvator.doctor.request2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.net.JsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  预约面诊请求
 *
 */

public class FaceDiagnoseSaveRequest extends JsonRequest {
    private Handler callbackHandler;
    private Context context;

    public FaceDiagnoseSaveRequest(Handler handler, Context context) {
        super(handler,context);
        this.callbackHandler=handler;
        this.context=context;
    }

    @Override
    public String getApiPath() {
        return "facediagnose/doctor/doSave";
    }

    /**
     * A blank, null or literal "null" result falls back to the connect_faile string resource so
     * the receiver gets text to show.
     */
    @Override
    protected void onError(int resultCode, String result) {
        Message message=new Message();
        message.what=1006;
        if(result!=null&&!"".equals(result)&&!"null".equals(result)){
            message.obj= result;
        }else{
            message.obj=MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
        }
        callbackHandler.sendMessage(message);
    }

    @Override
    protected void onSuccess(String msg) {
        // All three default to "". An unparseable body leaves code empty and lands in the final
        // else with what 1006.
        String code="";
        String data="";
        String msgError="";
        try {
            JSONObject jsonObject=new JSONObject(msg);
            code=jsonObject.optString("code");
            data=jsonObject.optString("data");
            msgError=jsonObject.optString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("000000".equals(code)){
            // Success posts what 1005 with the response's data string as obj.
            callbackHandler.sendMessage(callbackHandler.obtainMessage(1005,data));
        }else if("300000".equals(code)){
            callbackHandler.sendMessage(callbackHandler.obtainMessage(1006,0,0,msgError));
        }else if("IB7462".equals(code)){
            callbackHandler.sendMessage(callbackHandler.obtainMessage(1006,0,0,msgError));
        }else if("IB7460".equals(code)){
            callbackHandler.sendMessage(callbackHandler.obtainMessage(1007,0,0,msgError));
        }else if("IB7461".equals(code)){
            callbackHandler.sendMessage(callbackHandler.obtainMessage(1008,0,0,msgError));
        }else if("IB7463".equals(code)){
            callbackHandler.sendMessage(callbackHandler.obtainMessage(1123,0,0,msgError));
        }else{
            callbackHandler.sendMessage(callbackHandler.obtainMessage(1006,0,0,msgError));
        }


    }


    private String messageId;
    private String patientId;
    private String faceTime;
    private String isHour;
    private String address;
    private String remark;

    /**
     * The parameter order is messageId, patientId, faceTime, address, remark, isHour. isHour comes
     * last even though it sits fourth in the model object.
     */
    public void setRequestFields(String messageId,String patientId,String faceTime,String address,String remark,String isHour) {
        this.messageId=messageId;
        this.patientId=patientId;
        this.faceTime=faceTime;
        this.address=address;
        this.remark=remark;
        this.isHour=isHour;
    }



    @Override
    public String getParams() {
        // Example: with messageId "m1" the body is {"message":{"id":"m1"},"model":{...}}. With
        // messageId "" the message key is left out entirely. A null messageId passes the check,
        // and since put("id", null) adds nothing, message is attached as an empty object.
        JSONObject jsonObject = new JSONObject();
        JSONObject model = new JSONObject();
        JSONObject message = new JSONObject();
        try {
            model.put("patientId",patientId);
            model.put("faceTime",faceTime);
            model.put("isHour",isHour);
            model.put("address",address);
            model.put("remark",remark);
            if(!"".equals(messageId)) {
                message.put("id", messageId);
                jsonObject.put("message", message);
            }
            jsonObject.put("model",model);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }


}
