/*
 * Sends the doctor's basic profile (name, sex, region, hospital, room, title, expertise and
 * specialities) to doctor/base/perfect. Callers use setDoctorInfo and setSpecialities before
 * getParams builds the body. On the success code "000000", onSuccess also saves the "status" field
 * from the reply's data into UserPreferencesSource before sending Handler message 1011. Every
 * other outcome, including transport errors in onError, goes out as 1012.
 */
package com.zenvator.doctor.account;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.SpecialityBean;
import com.zenvator.doctor.net.JsonRequest;
import com.zenvator.doctor.prefs.UserPreferencesSource;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorBasePerfectRequest extends JsonRequest {

    private Handler handler;
    private String doctorName;
    private String sex;
    private String provinceId;
    private String cityId;
    private String hospitalId;
    private String roomId;
    private String doctorTitle;
    private String doctorExports;
    private List specialities = new ArrayList();
    private UserPreferencesSource userInfo;

    public DoctorBasePerfectRequest(Handler handler, Context context) {
        super(handler, context);
        this.handler = handler;
        // The preferences store is built on the application context, so it does not keep the
        // caller's Activity alive.
        userInfo = new UserPreferencesSource(context.getApplicationContext());
    }

    @Override
    public String getApiPath() {
        return "doctor/base/perfect";
    }

    @Override
    protected void onError(int errorCode, String errorMessage) {
        Message msg = new Message();
        msg.what = 1012;
        if (errorMessage == null || "".equals(errorMessage) || "null".equals(errorMessage)) {
            msg.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
        } else {
            msg.obj = errorMessage;
        }
        handler.sendMessage(msg);
    }

    @Override
    protected void onSuccess(String response) {
        String code = "";
        String data = "";
        String msg = "";

        try {
            JSONObject jobject = new JSONObject(response);
            code = jobject.optString("code");
            // Unlike the full-profile request, data is kept for the status value, and the text
            // comes from "msg".
            data = jobject.optString("data");
            msg = jobject.optString("msg");
        } catch (JSONException j) {
            j.printStackTrace();
        }

        // The success code here is "000000", not the "200" used by doctor/add/info.
        if ("000000".equals(code)) {
            try {
                JSONObject object = new JSONObject(data);
                // optString gives "" when data has no "status", so an empty status is stored. If
                // data is not a JSON object, the exception is logged, nothing is stored, and 1011
                // is still sent.
                userInfo.putStatus(object.optString("status"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            handler.sendMessage(handler.obtainMessage(1011, msg));
        } else {
            handler.sendMessage(handler.obtainMessage(1012, msg));
        }
    }

    public void setSpecialities(List specialities) {
        this.specialities = specialities;
    }

    /**
     * Needs at least 8 positional values in this order: name, sex, province, city, hospital, room,
     * title, expertise. The JSON key order in getParams is different and does not matter.
     */
    public void setDoctorInfo(String... params) {
        doctorName = params[0];
        sex = params[1];
        provinceId = params[2];
        cityId = params[3];
        hospitalId = params[4];
        roomId = params[5];
        doctorTitle = params[6];
        doctorExports = params[7];
    }

    @Override
    public String getParams() {
        JSONObject doctorObject = new JSONObject();
        JSONObject object = new JSONObject();
        JSONArray exportArray = new JSONArray();
        try {
            doctorObject.put("doctorName", doctorName);
            doctorObject.put("sex", sex);
            doctorObject.put("hospitalId", hospitalId);
            doctorObject.put("roomId", roomId);
            doctorObject.put("cityId", cityId);
            doctorObject.put("doctorTitle", doctorTitle);
            doctorObject.put("provinceId", provinceId);
            doctorObject.put("doctorExports", doctorExports);
            // Each SpecialityBean becomes one {"icdId","icdName"} entry at the same index. A
            // non-SpecialityBean element throws ClassCastException, which this catch block does
            // not handle.
            for (int i = 0; i < specialities.size(); i++) {
                JSONObject json = new JSONObject();
                json.put("icdId", ((SpecialityBean) specialities.get(i)).getIcdId());
                json.put("icdName", ((SpecialityBean) specialities.get(i)).getIcdName());
                exportArray.put(i, json);
            }
            object.put("doctor", doctorObject);
            object.put("export", exportArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

}
