/*
 * Loads a patient's record file list through the doctor/patient/recordList API path and posts it
 * to a Handler as ElectronicMedicalReportBean items. setPatientId fills the single body field
 * returned by getParams. onSuccess reads recordFilelist from data and posts 1126 with the list on
 * code 200, or 1127 with the server message otherwise. onError also posts 1127, using the
 * connect_faile string when no usable error text arrives.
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

public class RecordListTask extends JsonRequest {
    private Handler handler;
    private Context context;
    private String patientId;

    public RecordListTask(Handler handler, Context context) {
        super(handler, context, "");
        this.handler = handler;
        this.context = context;
    }

    @Override
    public String getApiPath() {
        return "doctor/patient/recordList";
    }

    @Override
    protected void onError(int errCode, String errInfo) {
        Message msg = new Message();
        msg.what = 1127;
        // Error text that is null, empty or the word null is replaced by the string resource.
        if (errInfo != null && !"".equals(errInfo) && !"null".equals(errInfo)) {
            msg.obj = errInfo;
        } else {
            msg.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
        }
        handler.sendMessage(msg);
    }

    @Override
    protected void onSuccess(String jsonResponse) {
        String resultCode = "";
        String msg = "";

        List<ElectronicMedicalReportBean> medicalReportList = new ArrayList<>();

        try {
            JSONObject o = new JSONObject(jsonResponse);
            resultCode = o.optString("code");
            String data = o.optString("data");
            msg = o.optString("message");
            // Missing or null data is not treated as an error: a 200 reply then posts an empty
            // list.
            if (!TextUtils.isEmpty(data) && !"null".equals(data)) {
                JSONObject json = new JSONObject(data);
                // If recordFilelist is missing or not an array, JSONArray throws, the catch runs,
                // and the list stays empty. Entries added before a bad element stay in the list.
                JSONArray array = new JSONArray(json.optString("recordFilelist"));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = new JSONObject(array.optString(i));
                    ElectronicMedicalReportBean item = new ElectronicMedicalReportBean();
                    // The item fields map recordId, filename, hospitalName, checkTime and type
                    // onto the bean.
                    item.setReportID(jsonObject.optString("recordId"));
                    item.setReportFileName(jsonObject.optString("filename"));
                    item.setReportHospitalName(jsonObject.optString("hospitalName"));
                    item.setReportCheckTime(jsonObject.optString("checkTime"));
                    item.setReportRecorderType(jsonObject.optString("type"));
                    medicalReportList.add(item);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if ("200".equals(resultCode)) {
            handler.sendMessage(handler.obtainMessage(
                    1126, medicalReportList));

        } else {
            // The four-argument obtainMessage sets arg1 and arg2 to zero and carries the message
            // text in obj.
            handler.sendMessage(handler.obtainMessage(
                    1127, 0, 0, msg));
        }
    }

    @Override
    public String getParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            // An unset patientId makes put omit the key, so the body is {}.
            jsonObject.put("patientId", patientId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

}
