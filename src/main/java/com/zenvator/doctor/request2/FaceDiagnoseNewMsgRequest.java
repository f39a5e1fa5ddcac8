/*
 * Requests new face-diagnosis messages for one patient from the "api-web/" JSON API and relays the
 * result to a Handler. The patient id is stored through handleResponse and then sent as the only
 * parameter by getParams. A reply code of "000000" sends 1005 with the raw data text. Any other
 * code, and onError, sends 1006.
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

public class FaceDiagnoseNewMsgRequest extends JsonRequest {
    private Context context;
    private Handler handler;

    /**
     * Set only through handleResponse, and null until then.
     */
    private String patientId;

    public FaceDiagnoseNewMsgRequest(Handler handler, Context context) {
        super(handler, context, "api-web/");
        this.handler = handler;
        this.context = context;
    }

    @Override
    public String getApiPath() {
        return "doctor/faceDiagnose/msgNew";
    }

    @Override
    protected void onError(int code, String error) {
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
        String code = "";
        String data = "";
        String message = "";
        JSONObject reader = null;
        try {
            reader = new JSONObject(response);
            code = reader.optString("code");
            data = reader.optString("data");
            message = reader.optString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A response that fails to parse leaves code "", so it is reported as 1006 with an empty
        // message.
        if ("000000".equals(code)) {
            handler.sendMessage(handler.obtainMessage(1005, data));
        } else {
            handler.sendMessage(handler.obtainMessage(1006, message));
        }
    }

    @Override
    public String getParams() {
        JSONObject headers = new JSONObject();
        try {
            // If patientId is still null, org.json drops the key and the body becomes "{}".
            headers.put("patientId", patientId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return headers.toString();
    }

    /**
     * This must be called before the request builds its params, because it is the only setter for
     * patientId.
     */
    public void handleResponse(String patientId){
        this.patientId = patientId;
    }
}
