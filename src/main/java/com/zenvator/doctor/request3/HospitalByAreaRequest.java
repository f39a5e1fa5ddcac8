/*
 * Asks doctor/search/findHospitalByArea for the hospitals of a city and reports back through the
 * Handler given at construction. handleResponse stores the city, and getParams sends it as the
 * only body field, so the city must be set before the request runs. When code matches the
 * inherited codeNormal, the raw text of data.list is sent with what 1005. Any other reply, or a
 * connection failure, produces 1006 with a message string.
 */
package com.zenvator.doctor.request3;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.net.JsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取医院列表
 */
public class HospitalByAreaRequest extends JsonRequest {
    private String city;
    private Handler handler;
    private Context context;

    public HospitalByAreaRequest(Handler handle, Context context) {
        super(handle, context);
        this.handler = handle;
        this.context = context;
    }

    @Override
    public String getApiPath() {
        return "doctor/search/findHospitalByArea";
    }

    @Override
    protected void onError(int code, String msg) {
        Message message = new Message();
        message.what = 1006;
        if (msg != null && !"".equals(msg) && !"null".equals(msg))
            message.obj = msg;
        else
            message.obj = MobileMedicalApplication.getInstance()
                    .getStringResources(R.string.connect_faile);
        handler.sendMessage(message);
    }

    @Override
    protected void onSuccess(String data) {
        String code = "";
        String result_data = "";
        String msg = "";
        try {
            JSONObject jsonObject = new JSONObject(data);
            code = jsonObject.optString("code");
            // error responses may come without a "data" object
            JSONObject dataObject = jsonObject.optJSONObject("data");
            // If data is absent or not an object, result_data stays empty, so a success code then
            // yields an empty string rather than an exception.
            if (dataObject != null) {
                result_data = dataObject.optString("list");
            }
            msg = jsonObject.optString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (codeNormal.equals(code)) {
            handler.sendMessage(handler.obtainMessage(1005, result_data));
        } else {
            handler.sendMessage(handler.obtainMessage(1006, msg));
        }
    }

    @Override
    public String getParams() {
        JSONObject requestObj = new JSONObject();
        try {
            // A null city is treated by put as a removal, so the body becomes {} in that case.
            requestObj.put("city", city);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestObj.toString();
    }

    public void handleResponse(String city) {
        this.city = city;
    }
}
