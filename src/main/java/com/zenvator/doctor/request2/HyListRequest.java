/*
 * Fetches a patient's report list from doctor/patient/hyList and maps each entry to an
 * ElectronicMedicalReportBean, filling the same fields as the check list request. handleResponse
 * stores the patient id that getParams sends as {"patientId": ...}, so handleResponse has to run
 * first. Code "200" delivers the list to the handler as what 1130. Any other code, or a network
 * error, delivers text as what 1131.
 */
package com.zenvator.doctor.request2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.ElectronicMedicalReportBean;
import com.zenvator.doctor.net.JsonRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 患者报告列表（hyList）
 */
public class HyListRequest extends JsonRequest {

    private Context mContext;
    private Handler handler;
    /**
     * Null until handleResponse sets it.
     */
    private String patientId;

    public HyListRequest(Handler handler, Context mContext) {
        super(handler, mContext, "");
        this.handler = handler;
        this.mContext = mContext;

    }

    @Override
    public String getApiPath() {
        return "doctor/patient/hyList";
    }

    @Override
    protected void onError(int status, String msg) {
        Message message = new Message();
        message.what = 1131;
        // A null, empty or literal "null" message falls back to the connect_faile string resource.
        message.obj = null == msg || "".equals(msg) || "null".equals(msg) ? MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile) : msg;
        handler.sendMessage(message);
    }

    @Override
    protected void onSuccess(String s) {
        String code = "";
        List<ElectronicMedicalReportBean> list = new ArrayList<>();
        String msg = "";
        try {
            JSONObject jsonObject = new JSONObject(s);
            code = jsonObject.optString("code");
            String data = jsonObject.optString("data");
            msg = jsonObject.optString("message");
            // A missing key (optString gives "") and a JSON null (optString gives "null") both
            // leave the list empty while still honouring the code.
            if (TextUtils.isEmpty(data) || "null".equals(data)) {
            } else {
                JSONObject jsonObject1 = new JSONObject(data);
                // Entries come from data.hyList, and each element is parsed again as a standalone
                // object.
                JSONArray jsonArray = new JSONArray(jsonObject1.optString("hyList"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject2 = new JSONObject(jsonArray.optString(i));
                    ElectronicMedicalReportBean bean = new ElectronicMedicalReportBean();
                    bean.setReportID(jsonObject2.optString("recordId"));
                    bean.setReportCheckTime(jsonObject2.optString("checkTime"));
                    bean.setReportFileName(jsonObject2.optString("filename"));
                    bean.setReportHospitalName(jsonObject2.optString("hospitalName"));
                    bean.setReportRecorderType(jsonObject2.optString("type"));
                    list.add(bean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The code is set before the list is parsed, so a "200" reply with a broken list still
        // sends 1130 with the beans built before the error.
        if ("200".equals(code)) {
            handler.sendMessage(handler.obtainMessage(1130, list));
        } else {
            handler.sendMessage(handler.obtainMessage(1131, 0, 0, msg));
        }
    }

    @Override
    public String getParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("patientId", patientId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Only records the patient id for the next getParams call.
     */
    public void handleResponse(String patientId) {
        this.patientId = patientId;
    }
}
