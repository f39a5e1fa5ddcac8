/*
 * Fetches a patient's profile and follow-up records and delivers them to a Handler as a map.
 * handleResponse stores the patientId that getParams sends, so it must be called before the body
 * is built. onSuccess parses data into a HashMap holding a "patient" map of strings under renamed
 * keys and a "followUpList" of ElectronicMedicalBean. It then sends what 1054 with that map on
 * code "200", or what 1055 with the message text otherwise; onError also uses 1055.
 */
package com.zenvator.doctor.request2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.ElectronicMedicalBean;
import com.zenvator.doctor.net.JsonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 获取患者健康信息请求
public class PatientHealthRequest extends JsonRequest {

    private String patientId;
    private Handler handler;
    private Context context;

    public PatientHealthRequest(Handler mHandler, Context mContext) {
        super(mHandler, mContext, "");
        this.handler = mHandler;
        this.context = mContext;
    }

    @Override
    public String getApiPath() {
        return "doctor/check/patienthealth";
    }

    @Override
    protected void onError(int statusCode, String ex) {
        // Connection errors share 1055 with server failures. The text is ex, or the connect_faile
        // string when ex is null, empty or "null".
        Message result = new Message();
        result.what = 1055;
        if (ex != null && !"".equals(ex) && !"null".equals(ex)) {
            result.obj = ex;
        } else
            result.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
        handler.sendMessage(result);
    }

    @Override
    protected void onSuccess(String response) {
        String code = "", msg = "";
        Map<String, Object> result = new HashMap<>();


        try {
            JSONObject jsonObjectResult = new JSONObject(response);
            code = jsonObjectResult.optString("code");
            String data = jsonObjectResult.optString("data");
            msg = jsonObjectResult.optString("message");
            // Data that is empty or the text "null" skips parsing, so a "200" reply then sends
            // 1054 with an empty map.
            if (!TextUtils.isEmpty(data) && !"null".equals(data)) {
                JSONObject object = new JSONObject(data);
                // If "patient" is missing, new JSONObject("") throws and the catch leaves the map
                // empty. A missing "followUpList" throws later, after "patient" was put, so the
                // map then holds only "patient".
                JSONObject objectPatient = new JSONObject(object.optString("patient"));

                Map<String, Object> patient = new HashMap<>();
                // Server keys are renamed as they are copied: patientName becomes patName,
                // provinceName becomes tprovince and adderss becomes address. Every value is a
                // string, and absent keys become "".
                patient.put("patName", objectPatient.optString("patientName"));
                patient.put("patSex", objectPatient.optString("sex"));
                patient.put("patBirthday", objectPatient.optString("birthday"));
                patient.put("patAge", objectPatient.optString("age"));
                patient.put("headSculpture", objectPatient.optString("avatar"));
                patient.put("weight", objectPatient.optString("weight"));
                patient.put("patEmail", objectPatient.optString("patientEmail"));
                patient.put("birthAddress", objectPatient.optString("birthAddress"));
                patient.put("height", objectPatient.optString("height"));
                patient.put("obstericalHistory", objectPatient.optString("obstericalHistory"));
                patient.put("familyHistory", objectPatient.optString("familyHistory"));
                patient.put("pastHistory", objectPatient.optString("pastHistory"));
                patient.put("persionHsitory", objectPatient.optString("persionHistory"));
                patient.put("province", objectPatient.optString("provinceId"));
                patient.put("city", objectPatient.optString("cityId"));
                patient.put("area", objectPatient.optString("areaId"));
                patient.put("ismarry", objectPatient.optString("ismarry"));
                patient.put("address", objectPatient.optString("adderss"));
                patient.put("identityCard", objectPatient.optString("identityCard"));
                patient.put("identityType", objectPatient.optString("identityType"));
                patient.put("drugAllergy", objectPatient.optString("drugAllergy"));
                patient.put("currentResult", objectPatient.optString("currentResult"));
                patient.put("tcity", objectPatient.optString("cityName"));
                patient.put("tprovince", objectPatient.optString("provinceName"));
                patient.put("tcountries", objectPatient.optString("areaName"));
                result.put("patient", patient);
                JSONArray arr = new JSONArray(object.optString("followUpList"));
                List<ElectronicMedicalBean> followList = new ArrayList<>();
                ElectronicMedicalBean electronicMedical;
                for (int i = 0; i < arr.length(); i++) {
                    // Each element is reparsed from its string form. An element that is not an
                    // object throws here, so followUpList is never put into the map.
                    JSONObject obj = new JSONObject(arr.optString(i));
                    electronicMedical = new ElectronicMedicalBean();
                    electronicMedical.setElectronicMedicalTime(obj.optString("endTime"));
                    electronicMedical.setElectronicMedicalName(obj.optString("doctorName"));
                    // optString returns "null" for a JSON null, so a null suggestion is shown as
                    // "无", while an absent one stays "".
                    electronicMedical.setElectronicMedicalText(obj.optString("suggestion").equals("null") ? "无" : obj.optString("suggestion"));
                    electronicMedical.setElectronicMedicalType(obj.optString("status"));
                    followList.add(electronicMedical);
                }
                result.put("followUpList", followList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The send happens even after a parse error, so code "200" with malformed data still
        // reports 1054 with a partly filled map.
        if ("200".equals(code)) {
            //请求成功
            handler.sendMessage(handler.obtainMessage(1054, result));
        } else {
            //请求失败
            handler.sendMessage(handler.obtainMessage(1055, 0, 0, msg));
        }
    }

    @Override
    public String getParams() {
        JSONObject jsonObjectRequest = new JSONObject();
        try {
            // A null patientId is dropped by put, leaving the body as "{}".
            jsonObjectRequest.put("patientId", patientId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObjectRequest.toString();
    }

    public void handleResponse(String patientId) {
        this.patientId = patientId;
    }
}
