/*
 * Asks for a recommended doctor for a given doctor id and patient id. It goes through JsonRequest,
 * which takes an API path and a flat JSON parameter string instead of the servicecode envelope the
 * other requests build. Here success is code "000000" and the reply text sits under "msg". The
 * Handler gets what 1005 with the data text, or what 1006 with the text under "msg".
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

public class RecommendedDoctorRequest extends JsonRequest {
    private Handler handler;
    private String doctorId;
    private String patientId;
    private Context context;

    public RecommendedDoctorRequest(Handler handler, Context context) {
        super(handler, context);
        this.handler = handler;
        this.context = context;
    }

    @Override
    public String getApiPath() {
        // A relative path, so the base address is supplied outside this class.
        return "guide/doctor/recommendedDoctor";
    }

    @Override
    protected void onError(int errorCode, String errorMsg) {
        Message message = new Message();
        message.what = 1006;
        // A null message, an empty message or the literal "null" becomes the localized
        // connection-failure string.
        if (errorMsg == null || "".equals(errorMsg) || "null".equals(errorMsg)) {
            message.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
        } else {
            message.obj = errorMsg;
        }
        handler.sendMessage(message);
    }

    @Override
    protected void onSuccess(String result) {
        String code = "";
        String data = "";
        String msg = "";
        try {
            JSONObject jsonObject = new JSONObject(result);
            // The keys are read in order code, data, msg. A reply of {"code":"000000", "data":"x"}
            // throws only on the missing "msg", after code and data are set, so it still sends
            // 1005 with "x".
            code = jsonObject.getString("code");
            data = jsonObject.getString("data");
            msg = jsonObject.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Any code other than "000000" ends in 1006 with arg1 and arg2 set to 0 and the text from
        // "msg".
        if ("000000".equals(code)) {
            handler.sendMessage(handler.obtainMessage(1005, data));
        } else if("300000".equals(code)){
            handler.sendMessage(handler.obtainMessage(1006,0,0,msg));
        } else {
            handler.sendMessage(handler.obtainMessage(1006, 0, 0, msg));
        }
    }

    public void setIds(String doctorId, String patientId) {
        this.doctorId = doctorId;
        this.patientId = patientId;
    }

    /**
     * Result: {"doctorId":..., "patientId":...}. setIds must run first, or both keys are omitted
     * because their values are null.
     */
    @Override
    public String getParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("doctorId", doctorId);
            jsonObject.put("patientId", patientId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
