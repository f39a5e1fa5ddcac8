/*
 * Searches doctors by room name, one page at a time, through doctor/search/findDoctorByRoomName
 * and reports the result to the Handler given at construction. setPageAndRoomName must be called
 * before sending, because getParams builds the JSON body from the current curPage and roomName
 * fields. The reply's code is compared with "000000". On a match the whole data value is passed on
 * as a string under what 1005; otherwise its message field goes out under 1006.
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
 * 医生搜索
 */
public class DoctorByRoomNameRequest extends JsonRequest {
    private Handler handler;
    private Context context;
    /**
     * Page number sent as curPage; it stays 0 if setPageAndRoomName is never called.
     */
    private int curPage;
    private String roomName;

    public DoctorByRoomNameRequest(Handler handle, Context context) {
        super(handle, context);
        this.handler = handle;
        this.context = context;
    }

    @Override
    public String getApiPath() {
        return "doctor/search/findDoctorByRoomName";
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
            result_data = jsonObject.optString("data");
            // Unlike the id-based searches, the text sent on failure comes from the "message" key,
            // not "msg".
            msg = jsonObject.optString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if ("000000".equals(code)) {
            handler.sendMessage(handler.obtainMessage(1005, result_data));
        } else {
            handler.sendMessage(handler.obtainMessage(1006, msg));
        }
    }

    @Override
    public String getParams() {
        JSONObject requestObj = new JSONObject();
        try {
            requestObj.put("curPage", curPage);
            requestObj.put("roomName", roomName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestObj.toString();
    }

    public void setPageAndRoomName(int curPage, String roomName) {
        this.curPage = curPage;
        this.roomName = roomName;
    }
}
