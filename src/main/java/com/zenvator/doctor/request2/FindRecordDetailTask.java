/*
 * Fetches one record's diagnosis detail for a patient and reports it to a Handler. setIds stores
 * the file id and patient id, which getPayloadParam sends under IRecorderDiagnoseService_find to
 * the doctor service address from getUrl. When a reply arrives, code 200 posts message 1005 with
 * the raw data text. Every other outcome, including a transport failure, posts 1006 with a text
 * message.
 */
package com.zenvator.doctor.request2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.net.BaseHttpRequest;
import com.zenvator.doctor.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class FindRecordDetailTask extends BaseHttpRequest {
    private String fileId;
    private String patientId;
    private Handler handler;
    private Context context;
    public FindRecordDetailTask(Handler handler, Context context) {
        super(handler, context);
        this.handler = handler;
        this.context = context;
    }

    @Override
    public String getUrl() {
        return MobileMedicalApplication.getInstance().SERVICE_ADDRESS_DOCTOR;
    }

    @Override
    protected void onFailure(int statusCode, String jsonError) {
        Message msg = new Message();
        msg.what = 1006;
        if (jsonError != null && !"".equals(jsonError) && !"null".equals(jsonError)) {
            msg.obj=jsonError;
        }else{
            msg.obj= MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
        }
        handler.sendMessage(msg);
    }

    @Override
    protected void onSuccess(String jsonResponse) {
        String result = "";
        String resultRST = "";
        String msg = "";
        JSONObject jsonObjectrata = new JSONObject();
        try {
            jsonObjectrata = new JSONObject(jsonResponse);
            // getString throws when a key is absent, and the three reads run in order. For
            // example, {"code":"200","data":"x"} with no message still sets code and data, leaves
            // msg empty, and posts 1005 with x. A reply with no code leaves all three empty.
            result = jsonObjectrata.getString("code");
            resultRST = jsonObjectrata.getString("data");
            msg = jsonObjectrata.getString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("200".equals(result)) {
            Message msgWhat = new Message();
            msgWhat.what = 1005;
            try {
                msgWhat.obj = resultRST;
                // This read runs only for logging. When code is 200 but data is absent, it throws.
                // The catch keeps the send below running, and obj is then the empty string.
                Logger.logInfo("tracer", "o.getString()" + jsonObjectrata.getString("data"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            handler.sendMessage(msgWhat);

        } else if ("01".equals(result)) {
            Message msgWhat = new Message();
            msgWhat.what = 1006;
            msgWhat.obj = msg;
            handler.sendMessage(msgWhat);

        } else {
            Message msgWhat = new Message();
            msgWhat.what = 1006;
            msgWhat.obj = msg;
            handler.sendMessage(msgWhat);

        }
    }

    /**
     * Call this before the body is built, because getPayloadParam reads both fields.
     */
    public void setIds(String fileId, String patientId) {
        this.fileId = fileId;
        this.patientId = patientId;
    }

    @Override
    public String getPayloadParam() {
        // Body shape: {servicecode, plant, data:{model:{fileId}, patient:{id}}}. The full text is
        // logged before it is returned.
        JSONObject jsonObj1 = new JSONObject();
        JSONObject jsonObj2 = new JSONObject();
        JSONObject jsonObj3 = new JSONObject();
        JSONObject jsonObj5 = new JSONObject();
        try {
            jsonObj1.put("fileId", fileId);
            jsonObj5.put("id", patientId);
            jsonObj2.put("model", jsonObj1);
            jsonObj2.put("patient", jsonObj5);
            jsonObj3.put("servicecode", "IRecorderDiagnoseService_find");
            jsonObj3.put("plant", "ANDROID");
            jsonObj3.put("data", jsonObj2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.logInfo("tracer", "jsonObj3.toString()" + jsonObj3.toString());
        return jsonObj3.toString();
    }

    @Override
    public String getAttachValue() {
        return null;
    }
}
