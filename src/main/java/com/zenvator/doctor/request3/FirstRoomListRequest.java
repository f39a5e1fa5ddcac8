/*
 * Loads the first-level departments of a hospital and hands them to the Handler as a list of maps.
 * handleResponse must be called with the hospital id before the request is sent, because getParams
 * reads it. On code "200" each array item becomes a map with "Name" and "roomId" keys, and the
 * list is sent as what 1005. Any other code, a failure to convert the array, or a transport error
 * is sent as 1006 with a text.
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <根据医院id获取一级科室列表>
 */
public class FirstRoomListRequest extends JsonRequest {
    private String hospitalId;
    private Handler handler;
    private Context context;

    public FirstRoomListRequest(Handler handler, Context context) {
        super(handler, context, "");
        this.handler = handler;
        this.context = context;
    }

    @Override
    public String getApiPath() {
        return "find/doctor/firstRoom";
    }

    @Override
    protected void onError(int statusCode, String content) {
        Message msg = new Message();
        msg.what = 1006;
        if (content == null || "".equals(content) || "null".equals(content)) {
            // The text is read through the stored Context, so that Context must still be usable
            // when the error arrives.
            msg.obj = context.getResources().getString(R.string.connect_faile);
        }else{
            msg.obj=content;
        }
        handler.sendMessage(msg);
    }

    @Override
    protected void onSuccess(String content) {
        String code = "";
        String msg = "";
        String data = "";
        try {
            JSONObject obj = new JSONObject(content);
            code = obj.optString("code");
            msg = obj.optString("message");
            // getString throws when "data" is missing, but code and msg are already read by then.
            // A "200" reply without data therefore reaches the list branch with data "", new
            // JSONArray("") throws, and the result is 1006 with the data processing failure text.
            data = obj.getString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("200".equals(code)) {
            List<Map<String, String>> list = new ArrayList<Map<String, String>>();
            try {
                JSONArray jsonArray = new JSONArray(data);
                for (int i = 0; i < jsonArray.length(); i++) {
                    Map<String, String> maps = new HashMap<String, String>();
                    // optJSONObject returns null for an item that is not an object. The
                    // NullPointerException that follows is caught below as Exception and turns the
                    // whole reply into 1006.
                    JSONObject json = jsonArray.optJSONObject(i);
                    // Worked example: {"firstRoomName":"Surgery","firstRoomId":"12"} becomes
                    // {Name=Surgery, roomId=12}, and missing fields become "".
                    maps.put("Name", json.optString("firstRoomName").toString());
                    maps.put("roomId", json.optString("firstRoomId").toString());
                    list.add(maps);
                }
                Message message = Message.obtain();
                message.what = 1005;
                message.obj = list;
                handler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
                Message message = Message.obtain();
                message.what = 1006;
                message.obj =context.getResources().getString(R.string.data_processing_failure);
                handler.sendMessage(message);
            }
        } else {
            Message message = Message.obtain();
            message.what = 1006;
            message.obj = msg;
            handler.sendMessage(message);
        }
    }

    @Override
    public String getParams() {
        JSONObject param = new JSONObject();
        try {
            param.put("hospitalId", hospitalId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return param.toString();
    }

    /**
     * Only stores the hospital id that getParams sends. If this is not called, the id is null and
     * put leaves the key out.
     */
    public void handleResponse(String hospitalId){
        this.hospitalId = hospitalId;
    }
}
