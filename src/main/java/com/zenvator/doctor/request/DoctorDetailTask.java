/*
 * Loads the logged-in doctor's profile and specialities and posts them to a Handler. getParams
 * sends an empty JSON body. onSuccess parses data, collects each entry of data.experts as a
 * SpecialityBean and maps data.doctor to a MyDoctorInfoBean through JsonBeanMapper. When the code
 * is 200 it sends a map with keys experts, user and id under what 1005. Any parse failure or other
 * code posts 1006 with the server's message text.
 */
package com.zenvator.doctor.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.net.JsonRequest;
import com.zenvator.doctor.model.MyDoctorInfoBean;
import com.zenvator.doctor.model.SpecialityBean;
import com.zenvator.doctor.utils.JsonBeanMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DoctorDetailTask extends JsonRequest {

    private Context context;
    private Handler handler;

    public DoctorDetailTask(Context context, Handler handler) {
        super(handler, context, "");
        this.handler = handler;
        this.context = context;
    }

    @Override
    public String getApiPath() {
        return "doctor/login/detail";
    }

    @Override
    protected void onError(int errorCode, String error) {

        // A null or empty error posts the connection failure text at once. The check below can
        // then only catch the literal "null".
        if (error == null || TextUtils.isEmpty(error)) {
            handler.sendMessage(handler.obtainMessage(1006,
                    MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile)));
            return;
        }
        Message message = new Message();
        message.what = 1006;
        if (null == error || "".equals(error) || "null".equals(error)) {
            message.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
        } else {
            message.obj = error;
        }
        handler.sendMessage(message);
    }

    @Override
    protected void onSuccess(String result) {
        String code = "";
        String message ="";
       List<SpecialityBean> list = new ArrayList<SpecialityBean>();
       Map<String,Object> map = new HashMap<>();
        JSONObject json = new JSONObject();
        // code is read before the data is parsed. A later exception clears it, so the reply is
        // posted as a failure rather than as a partly filled map.
        try {
             json = new JSONObject(result);
            code = json.optString("code");

            String data = json.optString("data");
            message = json.optString("message");
            // data is read as text and parsed again; if it is missing, optString gives "" and this
            // constructor throws, which the catch turns into a failure.
            JSONObject jsonData = new JSONObject(data);
                // 擅长
            JSONArray jsonArray = jsonData.optJSONArray("experts");

                // A missing experts array yields an empty list rather than an error, because the
                // null check ends the loop before its first pass.
                for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                    SpecialityBean speciality = new SpecialityBean();
                    JSONObject object = jsonArray.optJSONObject(i);
                   speciality.setIcdId(object.optString("icdId"));
                    speciality.setIcdName(object.optString("icdName"));
                    list.add(speciality);
                }
            JSONObject doc = jsonData.optJSONObject("doctor");
            MyDoctorInfoBean doctorInfo = JsonBeanMapper.jsonToObject(doc,MyDoctorInfoBean.class);
            map.put("experts",list);
            map.put("user",doctorInfo);
            // id comes straight from the doctor JSON's doctorId field, not from the mapped bean; a
            // missing doctor object makes doc null, and the call throws into the catch.
            map.put("id",doc.optString("doctorId"));
        } catch (Exception e) {
            code = "";
            e.printStackTrace();
        }
        if ("200".equals(code)) {

            handler.sendMessage(handler.obtainMessage(1005, map));

        } else {

            // message holds the server's message field, or "" if parsing failed before it was
            // read.
            handler.sendMessage(handler.obtainMessage(1006, message));
        }
    }

    @Override
    public String getParams() {

        // The body is an empty object; the request carries no fields.
        JSONObject jsonParam = new JSONObject();
        return jsonParam.toString();
    }


}
