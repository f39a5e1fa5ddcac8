/*
 * Sends the accept-follow-up service call for one follow-up and turns the reply into a single
 * Handler message. A caller creates the task with a Handler and fills the four ids through setIds.
 * getUrl supplies the doctor service address, and getPayloadParam wraps those ids under
 * IFollowUpService_acceptFollowUp. onSuccess posts 1013 with the data text for code 200, 1007 or
 * 1008 with the server message for codes 101 and 102, and 1014 for any other code. onFailure also
 * posts 1014, so the handler sees one failure code for both server and transport errors.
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

public class AcceptFollowUpTask extends BaseHttpRequest {
    private String followUpId;
    private String doctorMessageId;
    private String patientId;
    private String doctorUid;
    private Handler handler;
    private Context context;
    public AcceptFollowUpTask(Handler handler, Context context) {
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
        msg.what = 1014;
        // An error body that is null, empty or the literal text null counts as having no detail,
        // so the handler gets the connect_faile string resource instead.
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
        // If the reply is not valid JSON, the three values stay empty and the final else posts
        // 1014 with an empty message.
        try {
            jsonObjectrata = new JSONObject(jsonResponse);
            // optString gives an empty string for a missing key, so a reply without code falls
            // through to the 1014 branch instead of throwing.
            result = jsonObjectrata.optString("code");
            resultRST = jsonObjectrata.optString("data");
            msg = jsonObjectrata.optString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("200".equals(result)) {
            Message msgWhat = new Message();
            msgWhat.what = 1013;
            msgWhat.obj = resultRST;
            handler.sendMessage(msgWhat);

        } else if ("101".equals(result)) {
            Message msgWhat = new Message();
            msgWhat.what = 1007;
            msgWhat.obj = msg;
            handler.sendMessage(msgWhat);

        } else if ("102".equals(result)) {
            Message msgWhat = new Message();
            msgWhat.what = 1008;
            msgWhat.obj = msg;
            handler.sendMessage(msgWhat);

        } else {
            Message msgWhat = new Message();
            msgWhat.what = 1014;
            msgWhat.obj = msg;
            handler.sendMessage(msgWhat);

        }
    }

    /**
     * The arguments come in the order followUpId, doctorMessageId, doctorUid, patientId, which
     * differs from the field order. Call this before the body is built, because getPayloadParam
     * reads these fields.
     */
    public void setIds(String followUpId, String doctorMessageId,
                       String doctorUid, String patientId) {
        this.followUpId = followUpId;
        this.doctorMessageId = doctorMessageId;
        this.doctorUid = doctorUid;
        this.patientId = patientId;
    }

    @Override
    public String getPayloadParam() {
        // Builds {servicecode, plant, data:{model:{id, patientId}, doctorMessage:{id, uid}}}. An
        // id that was never set is null, and put with a null value leaves that key out instead of
        // writing null.
        JSONObject jsonObj1 = new JSONObject();
        JSONObject jsonObj2 = new JSONObject();
        JSONObject jsonObj3 = new JSONObject();
        JSONObject jsonObj4 = new JSONObject();
        try {
            jsonObj4.put("id", doctorMessageId);
            jsonObj4.put("uid", doctorUid);
            jsonObj1.put("id", followUpId);
            jsonObj1.put("patientId", patientId);
            jsonObj2.put("model", jsonObj1);
            jsonObj2.put("doctorMessage", jsonObj4);
            jsonObj3.put("servicecode", "IFollowUpService_acceptFollowUp");
            jsonObj3.put("plant", "ANDROID");
            jsonObj3.put("data", jsonObj2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj3.toString();
    }

    @Override
    public String getAttachValue() {
        return null;
    }
}
