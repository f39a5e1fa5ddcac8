/*
 * Builds the JSON request that submits a doctor's full profile to the doctor/add/info API path and
 * turns the reply into Handler messages. Callers fill the fields through setDoctorInfo and
 * setSpecialities before getParams serialises them, so those setters must run before the request
 * is sent. The JsonRequest base calls onSuccess or onError. Both of them report to the same
 * Handler: what 1011 means success and what 1012 carries any failure text.
 */
package com.zenvator.doctor.account;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.SpecialityBean;
import com.zenvator.doctor.net.JsonRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorAddInfoRequest extends JsonRequest {

    private Handler handler;
    private Context context;
    private String avatar;
    private String doctorName;
    private String sex;
    private String birthday;
    private String cerType;
    private String cerCode;
    private String doctorEmail;
    private String qualificationCertificate;
    private String qualificationCode;
    private String practiceCertificate;
    private String practiceCode;
    private String provinceId;
    private String cityId;
    private String hospitalId;
    private String secondRoomId;
    private String doctorTitle;
    private String teacherTitle;
    private String doctorDescription;
    private String doctorExports;
    /**
     * Starts as an empty list, so getParams sends an empty "export" array when setSpecialities is
     * never called. Every element must be a SpecialityBean, or the casts in getParams throw
     * ClassCastException.
     */
    private List specialities = new ArrayList();

    public DoctorAddInfoRequest(Handler handler, Context context) {
        super(handler, context, "");
        this.handler = handler;
        this.context = context;
    }

    @Override
    public String getApiPath() {
        return "doctor/add/info";
    }

    @Override
    protected void onError(int errorCode, String errorMessage) {
        Message msg = new Message();
        msg.what = 1012;
        // A null message, an empty one or the literal text "null" is replaced by the localized
        // connection-failure string, so the Handler always gets readable text.
        if (errorMessage == null || "".equals(errorMessage) || "null".equals(errorMessage)) {
            msg.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
        } else {
            msg.obj = errorMessage;
        }
        handler.sendMessage(msg);
    }

    @Override
    protected void onSuccess(String response) {
        String msg = "";
        String code = "";
        try {
            // optString returns "" for a missing key. If the body is not valid JSON, code stays ""
            // and the reply is reported as failure 1012 with an empty message.
            JSONObject jobject = new JSONObject(response);
            code = jobject.optString("code");
            // The "data" value is read and discarded. This endpoint takes its text from "message",
            // not "msg" as the other account requests do.
            jobject.optString("data");
            msg = jobject.optString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the exact string "200" counts as success. For example, a code of "201" or "000000"
        // sends 1012 with the server's message.
        if ("200".equals(code)) {
            handler.sendMessage(handler.obtainMessage(1011, msg));
        } else {
            handler.sendMessage(handler.obtainMessage(1012, msg));
        }
    }

    public void setSpecialities(List specialities) {
        this.specialities = specialities;
    }

    /**
     * Positional arguments: at least 19 values are needed, in the order avatar (0) to
     * doctorExports (18). Fewer values throw ArrayIndexOutOfBoundsException, and extra values are
     * ignored.
     */
    public void setDoctorInfo(String... params) {
        avatar = params[0];
        doctorName = params[1];
        sex = params[2];
        birthday = params[3];
        cerType = params[4];
        cerCode = params[5];
        doctorEmail = params[6];
        qualificationCertificate = params[7];
        qualificationCode = params[8];
        practiceCertificate = params[9];
        practiceCode = params[10];
        provinceId = params[11];
        cityId = params[12];
        hospitalId = params[13];
        secondRoomId = params[14];
        doctorTitle = params[15];
        teacherTitle = params[16];
        doctorDescription = params[17];
        doctorExports = params[18];
    }

    @Override
    public String getParams() {
        // Produces {"doctor":{...19 profile fields...},"export":[{"icdId","icdName"},...]}. With
        // Android's org.json, putting a null value removes the key, so unset fields are left out
        // rather than sent as null.
        JSONObject doctorObject = new JSONObject();
        JSONObject object = new JSONObject();
        JSONArray exportArray = new JSONArray();
        try {
            doctorObject.put("doctorName", doctorName);
            doctorObject.put("sex", sex);
            doctorObject.put("birthday", birthday);
            doctorObject.put("cerType", cerType);
            doctorObject.put("cerCode", cerCode);
            doctorObject.put("practiceCode", practiceCode);
            doctorObject.put("teacherTitle", teacherTitle);
            doctorObject.put("hospitalId", hospitalId);
            doctorObject.put("secondRoomId", secondRoomId);
            doctorObject.put("cityId", cityId);
            doctorObject.put("qualificationCode", qualificationCode);
            doctorObject.put("avatar", avatar);
            doctorObject.put("doctorEmail", doctorEmail);
            doctorObject.put("doctorTitle", doctorTitle);
            doctorObject.put("provinceId", provinceId);
            doctorObject.put("qualificationCertificate", qualificationCertificate);
            doctorObject.put("doctorDescription", doctorDescription);
            doctorObject.put("practiceCertificate", practiceCertificate);
            doctorObject.put("doctorExports", doctorExports);
            for (int i = 0; i < specialities.size(); i++) {
                JSONObject json = new JSONObject();
                json.put("icdId", ((SpecialityBean) specialities.get(i)).getIcdId());
                json.put("icdName", ((SpecialityBean) specialities.get(i)).getIcdName());
                // Writing by index keeps the export entries in the same order as the specialities
                // list.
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
