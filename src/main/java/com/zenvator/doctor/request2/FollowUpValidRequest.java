/*
 * Asks the doctor service whether a patient's follow-up record is valid and reports the answer
 * through the caller's Handler. setParams stores the follow-up and patient ids. getPayloadParam
 * sends them in data.model with the servicecode from buildRequestHeader. Code "200" sends 1005
 * with the reply's data string, and any other code, an unreadable reply or a transport failure
 * sends 1006 with a text.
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

public class FollowUpValidRequest extends BaseHttpRequest {

    private Handler handler;// 消息传递通道
    private Context context;

    private String followUpId;
    private String patientId;

    public FollowUpValidRequest(Handler handler, Context context) {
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
        msgError.what = 1006;

        // msg is used only when non-null, non-empty and not the literal "null"; otherwise the
        // connect_faile resource text is sent.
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
        // code and data use getString, which throws on a missing key, while message uses
        // optString. A reply {"code":"200"} keeps code, throws at "data" and still sends 1005 with
        // data "". A reply without "code" throws first, so message is never read and 1006 carries
        // "".
        try {
            object = new JSONObject(content);
            code = object.getString("code");
            message = object.optString("message");
            data = object.getString("data");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if ("200".equals(code)) {

            Message msg = new Message();
            msg.what = 1005;
            // The data string is forwarded raw; the receiver of 1005 decides what it means.
            msg.obj = data;
            handler.sendMessage(msg);
        } else {
            Message msg = new Message();
            msg.what = 1006;
            msg.obj = message;
            handler.sendMessage(msg);
        }
    }


    public void setParams(String followUpId, String patientId) {
        this.followUpId = followUpId;
        this.patientId = patientId;
    }


    @Override
    public String getPayloadParam() {
        JSONObject model = new JSONObject(); //参数集
        JSONObject dataObj = new JSONObject();//数据集
        JSONObject mainObj = new JSONObject();// 总集合
        try {
            // The follow-up id is sent as "id". For example, setParams("f3","p9") yields model
            // {"id":"f3","patientId":"p9"}, and nulls are dropped by put.
            model.put("id", followUpId);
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
     * Supplies the servicecode value that getPayloadParam writes at the top level of the body.
     */
    public String buildRequestHeader() {
        return "IFollowUpService_validFollowUp";
    }

}
