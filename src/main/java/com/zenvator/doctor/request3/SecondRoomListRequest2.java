/*
 * Loads the second-level rooms under one first-level room of a hospital and hands them to the
 * Handler as a list of maps. setHospitalAndFirstRoomIds must run first, because getParams sends
 * hospitalId and firstRoomId as the fields hold them at send time. With code "200" each element of
 * the data array becomes a map with Name from secondaryRoomName and roomId from secondaryRoomId,
 * sent as what 1005. A bad array gives 1006 with the data-processing-failure text, and other codes
 * give 1006 with the reply's message.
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
 * 获取查询条件->二级科室
 */
public class SecondRoomListRequest2 extends JsonRequest {
    private Handler handler;
    private Context context;
    private String hospitalId;
    private String firstRoomId;
    public SecondRoomListRequest2(Handler handle, Context context) {
        super(handle, context,"");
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
            // Code and message are read with opt calls before the throwing getString for data, so
            // a reply without data still reports its own code and message.
            message = jsonObject.optString("message");
            result_data = jsonObject.getString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if ("200".equals(code)) {
            try {
                JSONArray jsonArray = new JSONArray(result_data);
                // For example, [{"secondaryRoomName":"A","secondaryRoomId":"7"}] becomes one map
                // {Name=A, roomId=7}; keys missing from an element turn into empty strings.
                for (int i = 0; i < jsonArray.length(); i++) {
                    HashMap<String, String> map = new HashMap<>();
                    JSONObject obj = jsonArray.optJSONObject(i);
                    map.put("Name", obj.optString("secondaryRoomName").toString());
                    map.put("roomId", obj.optString("secondaryRoomId").toString());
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

    public void setHospitalAndFirstRoomIds(String hospitalId,
            String firstRoomId) {
        this.hospitalId = hospitalId;
        this.firstRoomId = firstRoomId;
    }

    @Override
    public String getParams() {
        JSONObject requestObj = new JSONObject();
        try {
            requestObj.put("hospitalId", hospitalId);
            requestObj.put("firstRoomId", firstRoomId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestObj.toString();
    }
}
