/*
 * Asks the doctor service for the count of ongoing diagnoses and reports the answer through the
 * Handler. The request carries no parameters: the model object is sent empty. Success sends 1013
 * with the raw "data" string, code "01" and transport failures send 1014, and code "101" sends
 * 1007. Any other response code, including the "" left by a parse failure, sends no message at
 * all, so the handler waits without a reply.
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

public class CountDiagnoseGoingRequest extends BaseHttpRequest {
    private Handler handler;
    private Context context;

    public CountDiagnoseGoingRequest(Handler handler, Context context) {
        super(handler, context);
        this.handler = handler;
        this.context = context;
    }

    @Override
    public String getUrl() {
        return MobileMedicalApplication.getInstance().SERVICE_ADDRESS_DOCTOR;
    }

    /**
     * Only three codes are handled. There is no else branch, so unexpected codes end here
     * silently.
     */
    protected void onSuccess(String rawJsonData){
        String msg = "";
        JSONObject data = new JSONObject();
        String code = "";
        try {
            data = new JSONObject(rawJsonData);
            code = data.getString("code");
            msg = data.getString("message");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if("200".equals(code)){
            Message message = new Message();
            message.what = 1013;
            try {
                // The count is forwarded as the unparsed "data" string.
                message.obj = data.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            handler.sendMessage(message);
        }else if("01".equals(code)){
            Message message = new Message();
            message.what = 1014;
            message.obj = msg;
            handler.sendMessage(message);
        }else if("101".equals(code)){
            Message message = new Message();
            message.what = 1007;
            message.obj = msg;
            handler.sendMessage(message);
        }
    }

    @Override
    protected void onFailure(int statusCode, String rawJsonData){
        Message msg = new Message();
        msg.what = 1014;
        // Null, empty or "null" bodies fall back to the localized connect_faile text.
        if (rawJsonData!=null&&!"".equals(rawJsonData)&&!"null".equals(rawJsonData)){
            msg.obj=rawJsonData;
        }else {
            msg.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
        }

        handler.sendMessage(msg);
    }

    @Override
    public String getAttachValue() {
        return null;
    }

    @Override
    public String getPayloadParam() {
        // Left empty on purpose: the server works out the current doctor without fields from the
        // client. The payload is
        // {"servicecode":"IDiagnoseService_findMyCountDiagnoseGoing","plant":"ANDROID","data":{"model":{}}}.
        JSONObject model = new JSONObject();
        JSONObject data = new JSONObject();
        JSONObject param = new JSONObject();

        try {
            data.put("model", model);
            param.put("servicecode", "IDiagnoseService_findMyCountDiagnoseGoing");
            param.put("plant", "ANDROID");
            param.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return param.toString();
    }
}
