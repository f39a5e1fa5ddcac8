/*
 * Loads the hospitals of one city as name and id pairs. handleResponse stores cityId and getParams
 * sends it, so it must be called before the request is issued. The constructor passes an extra
 * empty string to the JsonRequest constructor. With code "200" the data array becomes maps keyed
 * Name and hosId, sent as what 1005. A parse failure of that array sends the
 * data-processing-failure text, and any other code sends the reply's message, both with 1006.
 */
package com.zenvator.doctor.request3;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.R;
import com.zenvator.doctor.net.JsonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取查询条件->医院列表
 */
public class HospitalListRequest2 extends JsonRequest {
    private Handler handler;
    private Context context;
    private String cityId;
    public HospitalListRequest2(Handler handle, Context context) {
        super(handle, context,"");
        this.handler = handle;
        this.context = context;
    }
    @Override
    public String getApiPath() {
        return "doctor/find/hospitallist";
    }
    @Override
    protected void onError(int code, String msg) {
        Message message = new Message();
        message.what = 1006;
        if (msg != null && !"".equals(msg) && !"null".equals(msg))
            message.obj = msg;
        else
            message.obj = context.getResources().getString(R.string.connect_faile);
        handler.sendMessage(message);
    }
    @Override
    protected void onSuccess(String data) {
        String code = "";
        String result_data = "";
        String message = "";
        List<HashMap<String, String>> listData = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(data);
            code = jsonObject.optString("code");
            message = jsonObject.optString("message");
            // getString throws when data is missing and leaves result_data empty. With code "200",
            // that empty text then fails as an array and takes the data-processing-failure path.
            result_data = jsonObject.getString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if ("200".equals(code)) {
            try {
                JSONArray jsonArray = new JSONArray(result_data);
                for (int i = 0; i < jsonArray.length(); i++) {
                    HashMap<String, String> map = new HashMap<>();
                    // optJSONObject yields null for a non-object element, and the resulting
                    // NullPointerException is caught below because the catch takes any Exception.
                    // One bad element therefore fails the whole list.
                    JSONObject obj = jsonArray.optJSONObject(i);
                    map.put("Name", obj.optString("hospitalName").toString());
                    map.put("hosId", obj.optString("hospitalId").toString());
                    listData.add(map);
                }
                Message info = Message.obtain();
                info.what = 1005;
                info.obj = listData;
                handler.sendMessage(info);
            } catch (Exception e) {
                e.printStackTrace();
                Message info = Message.obtain();
                info.what = 1006;
                info.obj = context.getResources().getString(R.string.data_processing_failure);
                handler.sendMessage(info);
            }
        } else {
            Message msg = Message.obtain();
            msg.what = 1006;
            msg.obj = message;
            handler.sendMessage(msg);
        }

    }
    @Override
    public String getParams() {
        JSONObject requestObj = new JSONObject();
        try {
            requestObj.put("cityId", cityId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestObj.toString();
    }

    public void handleResponse(String cityId) {
        this.cityId = cityId;
    }
}
