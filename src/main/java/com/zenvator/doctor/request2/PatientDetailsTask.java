/*
 * Loads one patient's details and delivers a NewPatientDetailsBean to the caller's Handler.
 * handleResponse stores the patient id that getPayloadParam sends to the findPatientByPID path
 * built in getUrl. onSuccess parses the patient object, including an optional vipList mapped
 * through JsonBeanMapper, before it checks the response code. Code "200" sends what 1005 with the
 * bean, and anything else sends what 1006 with the server's message.
 */
package com.zenvator.doctor.request2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.NewPatientDetailsBean;
import com.zenvator.doctor.model.PatientVipBean;
import com.zenvator.doctor.net.BaseHttpRequest;
import com.zenvator.doctor.utils.JsonBeanMapper;
import com.zenvator.doctor.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的患者详情
 */
public class PatientDetailsTask extends BaseHttpRequest{

    private Handler handler;
    private Context context;

    private String patientId;


    public PatientDetailsTask(Handler handler, Context context) {
        super(handler, context);
        this.handler = handler;
        this.context = context;
    }

    @Override
    public String getUrl() {
        // The path is appended straight after IP_PORT, so that value has to end with the "/"
        // separator.
        return "https://" + MobileMedicalApplication.getInstance().IP_PORT + "mypatient/findPatientByPID";
    }

    @Override
    protected void onFailure(int errorNo, String strMsg) {
        Message message = new Message();
        message.what = 1006;
        // Null, empty or "null" failure text is replaced by the connect_faile string.
        if (strMsg != null) {
            if (!"".equals(strMsg) && !"null".equals(strMsg)) {
                message.obj = strMsg;
            } else {
                message.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
            }
        } else {
            message.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
        }
        handler.sendMessage(message);
    }

    @Override
    protected void onSuccess(String msg) {
        String code = "";
        String data = "";
        String message = "";
        // The bean exists before parsing starts, so a partly filled bean is what gets sent if
        // parsing stops early.
        NewPatientDetailsBean bean = new NewPatientDetailsBean();
        try {
            JSONObject object = new JSONObject(msg);
            code = object.optString("code");
            data = object.optString("data");
            message = object.optString("message");
            // Parsing runs before the code check. A missing "patient" object makes object1 null,
            // the next call throws, and the catch leaves the bean unfilled, yet code "200" still
            // sends it as success.
            JSONObject object2 = new JSONObject(data);
            JSONObject object1 = object2.optJSONObject("patient");
            bean.setAvatar(object1.optString("avatar"));
            bean.setPatientId(object1.optString("patientId"));
            bean.setIMID(object1.optString("IMID"));
            bean.setPatientName(object1.optString("patientName"));
            bean.setAttention(object1.optString("attention"));
            bean.setModerate(object1.optString("moderate"));
            bean.setNegative(object1.optString("negative"));
            bean.setPositive(object1.optString("positive"));
            bean.setReMark(object1.optString("reMark"));
            bean.setRelation(object1.optString("relation"));
            bean.setGroupName(object1.optString("groupName"));
            // Without a vipList key, setVipList is never called.
            if(object1.has("vipList")) {
                List<PatientVipBean> vipBeans = new ArrayList<PatientVipBean>();
                JSONArray array = new JSONArray(object1.optString("vipList"));
                int len = array.length();
                for (int i = 0; i < len; i++) {
                    // Each element must be a JSON object. A non-object throws, so the list is not
                    // attached, but the fields set above are kept.
                    vipBeans.add(JsonBeanMapper.jsonToObject(array.getJSONObject(i),PatientVipBean.class));
                }
                bean.setVipList(vipBeans);
            }

            Logger.logInfo("HH","NewPatientDetailsBean==="+bean.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if ("200".equals(code)) {
            handler.sendMessage(handler.obtainMessage(1005, bean));
        }else {
            handler.sendMessage(handler.obtainMessage(1006, 0, 0, message));
        }
    }

    /**
     * Only stores the id for getPayloadParam, so call it before the request is built.
     */
    public void handleResponse(String patientId) {
        this.patientId = patientId;
    }

    @Override
    public String getPayloadParam() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("patientId", patientId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public String getAttachValue() {
        return null;
    }
}
