/*
 * Posts a doctor's refusal of a face consultation to the facediagnose/doctor/refuse API path.
 * setRequestFields stores the three values, and getParams sends them as one flat JSON object with
 * no service wrapper. onSuccess maps the six-character code field to a Handler what value. onError
 * reports what 1006 with a fallback text.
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
 *  面诊拒绝/不参与面诊的一个请求
 *
 */

public class FaceDiagnoseRefuseRequest extends JsonRequest {
    private Handler callbackHandler;
    private Context context;

    public FaceDiagnoseRefuseRequest(Handler handler, Context context) {
        super(handler,context);
        this.callbackHandler=handler;
        this.context=context;
    }

    @Override
    public String getApiPath() {
        return "facediagnose/doctor/refuse";
    }

    /**
     * Empty, null or literal "null" results are swapped for the connect_faile string resource
     * before posting what 1006.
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
        // Error text for this API is read from the "msg" key. If the body is unparseable, code
        // stays "" and the final else posts 1006.
        String code="";
        String msgError="";
        try {
            JSONObject obj=new JSONObject(msg);
            code=obj.optString("code");
            obj.optString("data");
            msgError=obj.optString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Worked cases: "000000" posts 1005 with no obj. "IB7440" and "IB7450" both post 1007, and
        // "IB7441" posts 1008. "300000" and any other code post 1006. The error-coded messages
        // carry the msg text as obj, and arg1 and arg2 are 0.
        if("000000".equals(code)){
            callbackHandler.sendMessage(callbackHandler.obtainMessage(1005));
        }else if("300000".equals(code)){
            callbackHandler.sendMessage(callbackHandler.obtainMessage(1006,0,0,msgError));
        }else if("IB7440".equals(code)||"IB7450".equals(code)){
            callbackHandler.sendMessage(callbackHandler.obtainMessage(1007,0,0,msgError));
        }else if("IB7441".equals(code)){
            callbackHandler.sendMessage(callbackHandler.obtainMessage(1008,0,0,msgError));
        }else{
            callbackHandler.sendMessage(callbackHandler.obtainMessage(1006,0,0,msgError));
        }
    }


    private String messageId;
    private String refuseMessage;
    private String patientId;

    /**
     * The argument order is patientId, messageId, refuseMessage, which differs from the field
     * order.
     */
    public void setRequestFields(String patientId,String messageId,String refuseMessage) {
        this.messageId=messageId;
        this.patientId=patientId;
        this.refuseMessage=refuseMessage;
    }



    @Override
    public String getParams() {
        // Yields {"patientId","messageId","messRefuse"}. A field that is still null is dropped
        // from the object by org.json.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("patientId",patientId);
            jsonObject.put("messageId",messageId);
            jsonObject.put("messRefuse",refuseMessage);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

}
