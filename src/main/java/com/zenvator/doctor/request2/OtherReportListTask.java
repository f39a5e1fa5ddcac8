/*
 * Loads the other-report list for a patient through the doctor/patient/otherList API path and
 * posts it to a Handler as ElectronicMedicalReportBean items. setPatientId supplies the only body
 * field, which getParams returns as a JSON object. onSuccess posts 1132 with the list when code is
 * 200 and 1133 with the server message otherwise. onError also posts 1133, so the handler sees one
 * failure code for transport and server errors.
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

public class OtherReportListTask extends JsonRequest {
    private Handler handler;
    private Context context;
    private String patientId;

    public OtherReportListTask(Handler handler, Context context) {
        super(handler, context, "");
        this.handler = handler;
        this.context = context;
    }

    @Override
    public String getApiPath() {
        return "doctor/patient/otherList";
    }

    @Override
    protected void onError(int errCode, String errInfo) {
        Message msg = new Message();
        msg.what = 1133;
        // Error text that is null, empty or the word null is replaced by the connect_faile string
        // resource.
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
            // Empty or null data skips parsing, so a 200 reply without data posts an empty list
            // instead of an error.
            if (!TextUtils.isEmpty(data) && !"null".equals(data)) {
                JSONObject json = new JSONObject(data);
                // A missing otherList gives an empty string here, which JSONArray rejects. The
                // catch then leaves the list as it was, and entries added before a bad element
                // stay in it.
                JSONArray array = new JSONArray(json.optString("otherList"));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = new JSONObject(array.optString(i));
                    ElectronicMedicalReportBean item = new ElectronicMedicalReportBean();
                    // The report fields come from recordId, checkTime, filename and hospitalName,
                    // and the bean's recorder type comes from type.
                    item.setReportID(jsonObject.optString("recordId"));
                    item.setReportCheckTime(jsonObject.optString("checkTime"));
                    item.setReportFileName(jsonObject.optString("filename"));
                    item.setReportHospitalName(jsonObject.optString("hospitalName"));
                    item.setReportRecorderType(jsonObject.optString("type"));
                    medicalReportList.add(item);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if ("200".equals(resultCode)) {
            handler.sendMessage(handler.obtainMessage(
                    1132, medicalReportList));

        } else {
            // The four-argument obtainMessage sets arg1 and arg2 to zero and carries the message
            // text in obj.
            handler.sendMessage(handler.obtainMessage(
                    1133, 0, 0, msg));
        }
    }

    @Override
    public String getParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            // If setPatientId was never called, put with a null value omits the key, so the body
            // becomes {}.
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
