/*
 * Fetches a patient's check report list from doctor/patient/checkList and turns each entry into an
 * ElectronicMedicalReportBean. handleResponse stores the patient id, and getParams sends it as
 * {"patientId": ...}, so handleResponse must be called before the request builds its body. A reply
 * with code "200" reaches the handler as what 1128 with the bean list. Other codes and network
 * errors arrive as what 1129 with text.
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
 * 历史报告列表
 */
public class CheckListRequest extends JsonRequest {

    private Context mContext;
    private Handler handler;
    /**
     * Set only by handleResponse and null until that call.
     */
    private String patientId;

    public CheckListRequest(Handler handler, Context mContext) {
        super(handler, mContext, "");
        this.handler = handler;
        this.mContext = mContext;

    }

    @Override
    public String getApiPath() {
        return "doctor/patient/checkList";
    }

    @Override
    protected void onError(int status, String msg) {
        Message message = new Message();
        message.what = 1129;
        // A null, empty or literal "null" error text falls back to the connect_faile string
        // resource.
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
            // optString yields "" for a missing key and "null" for a JSON null, so both cases mean
            // there is no data and the list stays empty.
            if (TextUtils.isEmpty(data) || "null".equals(data)) {
            } else {
                JSONObject jsonObject1 = new JSONObject(data);
                // Entries are read from data.checkList, and each array element is re-parsed as its
                // own object.
                JSONArray jsonArray = new JSONArray(jsonObject1.optString("checkList"));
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
        // The code is read before the list is parsed, so malformed list data under code "200"
        // still sends 1128 with the beans built before the failure, possibly none.
        if ("200".equals(code)) {
            handler.sendMessage(handler.obtainMessage(1128, list));
        } else {
            handler.sendMessage(handler.obtainMessage(1129, 0, 0, msg));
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
     * Despite its name, this only records the patient id for the next getParams call.
     */
    public void handleResponse(String patientId) {
        this.patientId = patientId;
    }
}
