/*
 * Tells the server at the JsonRequest path facediagnose/doctor/accept that the doctor accepts a
 * face diagnosis for a patient and message, then reports back through the caller's Handler. Unlike
 * the BaseHttpRequest requests in this package, it sends a flat JSON body from getParams and reads
 * the reply's code and msg fields. Code "000000" sends an empty 1005, "IB7450" sends 1007 and
 * "IB7451" sends 1008. Every other code, and onError, sends 1006.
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

//接受会诊
public class FaceDiagnoseAcceptRequest extends JsonRequest {

    private Handler handler;// 消息传递通道
    private Context context;
    private String patientId;
    private String messageId;

    public FaceDiagnoseAcceptRequest(Handler handler, Context context) {
        super(handler, context);
        this.handler = handler;
        this.context = context;
    }

    @Override
    public String getApiPath() {
        return "facediagnose/doctor/accept";
    }


    @Override
    protected void onError(int errorCode, String errorMsg) {
        Message msgError = new Message();
        msgError.what = 1006;

        // errorMsg replaces the connect_faile resource text only when it is non-null, non-empty
        // and not the literal "null".
        String content = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
        if (errorMsg != null && !"".equals(errorMsg) && !"null".equals(errorMsg)) {
            content = errorMsg;
        }

        msgError.obj = content;
        handler.sendMessage(msgError);
    }

    @Override
    protected void onSuccess(String content) {
        JSONObject object = null;
        String code = "";
        String data = "";
        String errorMsg = "";

        // If content is not JSON, code stays "" and the final else sends 1006 with an empty text.
        try {
            object = new JSONObject(content);
            code = object.optString("code");
            data = object.optString("data");
            errorMsg = object.optString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if ("000000".equals(code)) {
            //接受会诊  成功
            handler.sendMessage(handler.obtainMessage(1005));
        } else if ("IB7450".equals(code)) {
            // The two IB745x codes map to distinct messages, 1007 and 1008, each carrying the
            // server's msg text in obj.
            handler.sendMessage(handler.obtainMessage(1007, 0, 0, errorMsg));
        } else if ("IB7451".equals(code)) {
            handler.sendMessage(handler.obtainMessage(1008, 0, 0, errorMsg));
        } else {
            handler.sendMessage(handler.obtainMessage(1006, 0, 0, errorMsg));
        }

    }

    public void setParams(String patientId, String messageId) {
        this.patientId = patientId;
        this.messageId = messageId;
    }

    @Override
    public String getParams() {
        // The body has no servicecode or data wrapper: setParams("p1","m2") gives
        // {"patientId":"p1","messageId":"m2"}, and a null value is dropped by put.
        JSONObject mainObj = new JSONObject();// 总集合
        try {
            mainObj.put("patientId", patientId);
            mainObj.put("messageId", messageId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mainObj.toString();
    }
}
