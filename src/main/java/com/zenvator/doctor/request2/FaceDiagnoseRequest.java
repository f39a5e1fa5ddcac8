/*
 * Requests a patient's face-diagnosis records and passes the raw "data" text back through the
 * Handler. The caller sets patientId and optional time filters with setQueryParams before
 * getParams builds the body. onSuccess sends 1005 with the data on code "000000" and 1006 with the
 * server's "msg" otherwise; onError also uses 1006.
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
 * 获取病人面诊记录
 */
public class FaceDiagnoseRequest extends JsonRequest {

    private Handler handler;

    private Context context;

    /**
     * The query fields default to "", so without setQueryParams the body carries an empty
     * patientId and no time filters.
     */
    private String patientId = "";

    private String faceTime = "";

    private String createTime = "";

    /**
     * 構造函數
     *
     * @param h
     * @param context
     */
    public FaceDiagnoseRequest(Handler handler, Context context) {
        super(handler, context);
        this.handler = handler;
        this.context = context;
    }

    @Override
    public String getApiPath() {
        return "facediagnose/doctor/patientfaceDiagnoses";
    }

    @Override
    protected void onError(int code, String message) {

        // A null, empty or literal "null" message is replaced by the connect_faile string.
        Message msg = new Message();
        msg.what = 1006;
        if (message != null && !"".equals(message) && !"null".equals(message)) {
            msg.obj = message;
        } else {
            msg.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
        }
        handler.sendMessage(msg);

    }

    @Override
    protected void onSuccess(String respstr) {
        String message = "";
        String code = "";
        String data = "";
        try {
            JSONObject jsonRes = new JSONObject(respstr);
            code = jsonRes.optString("code");
            data = jsonRes.optString("data");
            message = jsonRes.optString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If parsing fails, code stays "", so the 1006 branch runs with an empty message rather
        // than onError's connect_faile fallback.
        if ("000000".equals(code)) {
            handler.sendMessage(handler.obtainMessage(1005, data));
        } else {
            handler.sendMessage(handler.obtainMessage(1006, 0, 0, message));
        }

    }

    /**
     * 设置查询参数，faceTime 与 createTime 为空字符串时不提交
     * @param patientId
     * @param faceTime
     * @param createTime
     */
    public void setQueryParams(String patientId, String faceTime, String createTime) {
        this.patientId = patientId;
        this.faceTime = faceTime;
        this.createTime = createTime;
    }

    @Override
    public String getParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("patientId", patientId);
            // Example: setQueryParams("p1", "", "") produces {"patientId":"p1"}; a non-empty
            // faceTime or createTime is added under its own key.
            if (!"".equals(faceTime)) {
                json.put("faceTime", faceTime);
            }
            if (!"".equals(createTime)) {
                json.put("createTime", createTime);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

}
