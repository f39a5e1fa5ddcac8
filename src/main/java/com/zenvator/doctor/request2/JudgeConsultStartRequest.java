/*
 * Asks the doctor service endpoint whether a consultation can start for a given model and
 * follow-up, and relays the answer to a Handler. setIds stores the two ids, and getPayloadParam
 * nests them in an envelope with the service code IConsulationService_judgeStartConsulation. A
 * "200" reply sends 1005 with the raw data text. Any other reply, and onFailure, sends 1006 with a
 * text.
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

public class JudgeConsultStartRequest extends BaseHttpRequest {
    private Context context;
    private Handler handler;

    /**
     * These are null until setIds is called, and a null id makes org.json leave its "id" key out.
     */
    private String modelId;
    private String followUpId;

    public JudgeConsultStartRequest(Handler handler, Context context) {
        super(handler, context);
        this.handler = handler;
        this.context = context;
    }

    @Override
    public String getUrl() {
        return MobileMedicalApplication.getInstance().SERVICE_ADDRESS_DOCTOR;
    }

    @Override
    protected void onFailure(int code, String error) {
        Message msg = new Message();
        msg.what = 1006;
        // A null, empty or literal "null" error text is replaced by the connect_faile string
        // resource.
        if (error == null || "".equals(error) || "null".equals(error)) {
            error = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
        }
        msg.obj = error;
        handler.sendMessage(msg);
    }

    @Override
    protected void onSuccess(String response) {
        String message = "";
        String code = "";
        String data = "";
        try {
            JSONObject reader = new JSONObject(response);
            code = reader.optString("code");
            data = reader.optString("data");
            message = reader.optString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A response that fails to parse leaves code "", so it goes to the 1006 branch with an
        // empty message.
        if ("200".equals(code)) {
            Message msg = new Message();
            msg.what = 1005;
            msg.obj= data;
            handler.sendMessage(msg);
        } else {
            Message msg = new Message();
            msg.what = 1006;
            msg.obj= message;
            handler.sendMessage(msg);
        }
    }

    public void setIds(String modelId, String followUpId){
        this.modelId = modelId;
        this.followUpId = followUpId;
    }

    @Override
    public String getPayloadParam() {
        JSONObject json = new JSONObject();
        JSONObject jsondata = new JSONObject();
        JSONObject model = new JSONObject();
        JSONObject followup = new JSONObject();
        try {
            // Example result: data {"model":{"id":modelId},"followUp":{"id":followUpId}}. The key
            // is "followUp", with a capital U.
            followup.put("id", followUpId);
            model.put("id", modelId);

            jsondata.put("model", model);
            jsondata.put("followUp", followup);

            json.put("servicecode", "IConsulationService_judgeStartConsulation");
            json.put("plant", "ANDROID");
            json.put("data", jsondata);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public String getAttachValue() {
        return null;
    }
}
