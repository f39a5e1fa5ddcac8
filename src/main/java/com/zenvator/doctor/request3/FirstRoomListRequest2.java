/*
 * Loads the room list of one hospital and converts it into a list of maps for the Handler.
 * handleResponse only stores the hospital id, which getParams later writes into the body, so it
 * must be called before the request is sent. On code "000000" each element of the data array
 * becomes a map with keys Name and roomId, and the list is sent as what 1005. Otherwise the
 * reply's msg goes out under 1006.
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
 * 获取查询条件->一级科室
 */
public class FirstRoomListRequest2 extends JsonRequest {
    private Handler handler;
    private Context context;
    private String hospitalId;
    public FirstRoomListRequest2(Handler handle, Context context) {
        super(handle, context);
        this.handler = handle;
        this.context = context;
    }
    @Override
    public String getApiPath() {
        return "doctor/find/secondRoom";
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
            message = jsonObject.optString("msg");
            result_data = jsonObject.getString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("000000".equals(code)) {
            try {
                // Parsing failures in this block are only logged. The 1005 message below still
                // goes out with whatever maps were added before the failure, possibly none.
                JSONArray jsonArray = new JSONArray(result_data);
                for (int i = 0; i < jsonArray.length(); i++) {
                    HashMap<String, String> map = new HashMap<>();
                    JSONObject obj = jsonArray.optJSONObject(i);
                    // optString returns an empty string for a missing key, so each added map holds
                    // both keys.
                    map.put("Name", obj.optString("roomName").toString());
                    map.put("roomId", obj.optString("roomId").toString());
                    listData.add(map);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Message info = Message.obtain();
            info.what = 1005;
            info.obj = listData;
            handler.sendMessage(info);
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
            requestObj.put("hospitalId", hospitalId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestObj.toString();
    }

    public void handleResponse(String hospitalId) {
        this.hospitalId = hospitalId;
    }
}
