/*
 * Asks for expired face-diagnosis records that match optional query fields and reports the outcome
 * to a Handler. setQueryParams fills the fields, and getParams turns the non-empty ones into a
 * JSON body for the path from getApiPath. onSuccess sends what 1005 with the raw data string when
 * code is "000000", and what 1006 with the "msg" text otherwise.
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

// 过期面诊请求
public class ExpiredFaceDiagnoseRequest extends JsonRequest {
    private Handler handler;
    private Context context;
    private String faceTime = "";
    private String createTime = "";
    private String patientId = "";

    public ExpiredFaceDiagnoseRequest(Handler mHandler, Context mContext) {
        super(mHandler, mContext);
        this.handler = mHandler;
        this.context = mContext;
    }

    @Override
    public String getApiPath() {
        return "facediagnose/doctor/expiredfacediagnose";
    }

    @Override
    protected void onError(int statusCode, String ex) {
        // Network errors also use 1006. The text is ex, or the connect_faile string when ex is
        // null, empty or "null".
        Message result = new Message();
        result.what = 1006;
        if (ex != null && !"".equals(ex) && !"null".equals(ex)) {
            result.obj = ex;
        } else
            result.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
        handler.sendMessage(result);
    }

    @Override
    protected void onSuccess(String response) {
        String resCode = "";
        // 请求结果
        String hData = "";
        // 请求描述
        String rDesc = "";

        JSONObject obj;
        try {
            obj = new JSONObject(response);
            resCode = obj.optString("code");
            hData = obj.optString("data");
            rDesc = obj.optString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Success here is "000000", not "200". Every other code goes to 1006, including the empty
        // one left by a parse failure.
        if ("000000".equals(resCode)) {
            handler.sendMessage(handler.obtainMessage(1005, hData));
        } else if ("300000".equals(resCode)) {
            handler.sendMessage(handler.obtainMessage(1006, 0, 0, rDesc));
        } else {
            handler.sendMessage(handler.obtainMessage(1006, 0, 0, rDesc));
        }
    }

    public void setQueryParams(String faceTime, String createTime, String patientId) {
        this.faceTime = faceTime;
        this.createTime = createTime;
        this.patientId = patientId;
    }

    @Override
    public String getParams() {
        JSONObject jsonObjectRequest = new JSONObject();
        try {
            // Empty fields are left out of the body. For example, faceTime "" with createTime "c1"
            // and patientId "p1" gives {"createTime":"c1","patientId":"p1"}. A null field passes
            // this test, but put with null removes the key, so it is left out as well.
            if (!"".equals(faceTime)) {
                jsonObjectRequest.put("faceTime", faceTime);
            }
            if (!"".equals(createTime)) {
                jsonObjectRequest.put("createTime", createTime);
            }
            if (!"".equals(patientId)) {
                jsonObjectRequest.put("patientId", patientId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObjectRequest.toString();
    }
}
