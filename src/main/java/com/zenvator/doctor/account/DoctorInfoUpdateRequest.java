/*
 * Sends a full update of a doctor's profile as one JSON request and reports the outcome to a
 * Handler. The update covers location, hospital, titles, certificates and specialities. Callers
 * set fourteen string fields with setParams and can set the speciality list with setSpecialities;
 * getParams then assembles {"doctor":{...},"export":[...]}. Success here is code "200", and the
 * reply text is read from "message". Success sends 1011; every other outcome, including transport
 * errors, sends 1012.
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

public class DoctorInfoUpdateRequest extends JsonRequest {
    private Handler handler;
    private Context mContext;
    private String cityId;
    private String hospitalId;
    private String secondRoomId;
    private String doctorTitle;
    private String teacherTitle;
    private String doctorExports;
    private String avatar;
    private String doctorEmail;
    private String qualificationCertificate;
    private String qualificationCode;
    private String practiceCertificate;
    private String practiceCode;
    private String doctorDescription;
    private String provinceId;
    /**
     * Starts as an empty list, so without setSpecialities the "export" array is sent empty;
     * elements must be SpecialityBean instances.
     */
    private List specialities = new ArrayList();

    /**
     * 构造方法。
     *  @param handler Handler
     * @param context 上下文
     */
    public DoctorInfoUpdateRequest(Handler handler, Context context) {
        super(handler, context, "");
        this.handler = handler;
        this.mContext = context;
    }

    @Override
    public String getApiPath() {
        return "doctor/update/info";
    }

    @Override
    protected void onError(int code, String message) {
        Message msg = new Message();
        msg.what = 1012;
        // Null, empty or "null" text from the transport layer becomes the connect_faile resource
        // string.
        if(message==null||"".equals(message)||"null".equals(message)) {
            msg.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
        } else {
            msg.obj = message;
        }
        handler.sendMessage(msg);
    }

    @Override
    protected void onSuccess(String response) {
        String code = "";
        String msg = "";
        try {
            JSONObject object = new JSONObject(response);
            code = object.optString("code");
            object.optString("data");
            // This reply carries its text under "message" rather than "msg"; a missing key gives
            // an empty string from optString.
            msg = object.optString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A non-JSON body leaves code empty, so that case also sends 1012.
        if("200".equals(code)) {
            handler.sendMessage(handler.obtainMessage(1011, msg));
        } else  {
            handler.sendMessage(handler.obtainMessage(1012, msg));
        }
    }
    /**
     * 设置专长列表。
     * @param specialities specialities
     */
    public void setSpecialities(List specialities) {
        // Replaces the list reference; passing null makes getParams throw NullPointerException at
        // the size() call.
        this.specialities = specialities;
    }

    /**
     * 设置post请求的参数。
     * @param params 依次为 avatar, doctorEmail, qualificationCertificate, qualificationCode,
     *               practiceCertificate, practiceCode, provinceId, cityId, hospitalId,
     *               secondRoomId, doctorTitle, teacherTitle, doctorDescription, doctorExports
     */
    public void setParams(String... params) {
        // Requires at least fourteen values in the documented order; fewer throws
        // ArrayIndexOutOfBoundsException. For example, params[12] becomes doctorDescription and
        // params[13] becomes doctorExports.
        this.avatar = params[0];
        this.doctorEmail = params[1];
        this.qualificationCertificate = params[2];
        this.qualificationCode = params[3];
        this. practiceCertificate = params[4];
        this.practiceCode = params[5];
        this.provinceId = params[6];
        this.cityId = params[7];
        this.hospitalId = params[8];
        this.secondRoomId = params[9];
        this.doctorTitle = params[10];
        this.teacherTitle = params[11];
        this.doctorDescription = params[12];
        this.doctorExports = params[13];
    }

    @Override
    public String getParams() {
        JSONObject doctorObj = new JSONObject();
        JSONObject rootObj = new JSONObject();
        JSONArray exportArray = new JSONArray();
        try {
            // Fields that are still null are left out of "doctor", since JSONObject.put with null
            // removes the key.
            doctorObj.put("practiceCode", practiceCode);
            doctorObj.put("teacherTitle", teacherTitle);
            doctorObj.put("hospitalId", hospitalId);
            doctorObj.put("secondRoomId", secondRoomId);
            doctorObj.put("cityId", cityId);
            doctorObj.put("qualificationCode", qualificationCode);
            doctorObj.put("avatar", avatar);
            doctorObj.put("doctorEmail", doctorEmail);
            doctorObj.put("doctorTitle", doctorTitle);
            doctorObj.put("provinceId", provinceId);
            doctorObj.put("qualificationCertificate", qualificationCertificate);
            doctorObj.put("doctorDescription", doctorDescription);
            doctorObj.put("practiceCertificate", practiceCertificate);
            doctorObj.put("doctorExports", doctorExports);
            // Each speciality becomes {"icdId","icdName"} at the same index it has in the list; a
            // non-SpecialityBean element throws ClassCastException.
            for(int i=0;i<specialities.size();i++) {
                JSONObject objt = new JSONObject();
                objt.put("icdId",((SpecialityBean)specialities.get(i)).getIcdId());
                objt.put("icdName",((SpecialityBean)specialities.get(i)).getIcdName());
                exportArray.put(i,objt);
            }
            rootObj.put("doctor", doctorObj);
            rootObj.put("export", exportArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rootObj.toString();
    }
}
