/*
 * Fetches the suggestion for a patient's follow-up record from the doctor service and hands it to
 * the caller's Handler. setParams stores the follow-up and patient ids, and getPayloadParam wraps
 * them as data.model with servicecode IFollowUpService_getSuggestion. The reply's data string is
 * forwarded unparsed. Code "200" sends 1005 with data, and any other code, a reply that is not
 * JSON or a transport failure sends 1006 with a text.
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

public class FollowUpSuggestionRequest extends BaseHttpRequest {

    private Handler handler;// 消息传递通道
    private Context context;

    private String followUpId;
    private String patientId;

    public FollowUpSuggestionRequest(Handler handler, Context context) {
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
        // Kept unless msg is a non-empty string other than the literal "null", which then replaces
        // it.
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
        // A reply that is not JSON leaves code as "", so it goes to the else branch as 1006 with
        // an empty message.
        try {
            object = new JSONObject(content);
            code = object.optString("code");
            message = object.optString("message");
            data = object.optString("data");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if ("200".equals(code)) {

            Message msg = new Message();
            msg.what = 1005;
            // data comes from optString, so it is the raw JSON text of the data field, or "" when
            // the field is absent; the receiver parses it.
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
            // The follow-up id goes under "id". For example, setParams("f3","p9") sends
            // {"model":{"id":"f3","patientId":"p9"}} inside data, and a null value is dropped by
            // put.
            model.put("id", followUpId);
            model.put("patientId", patientId);

            dataObj.put("model", model);


            mainObj.put("servicecode", "IFollowUpService_getSuggestion");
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

}
