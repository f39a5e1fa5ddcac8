/*
 * Requests the doctors of one room in one hospital from doctor/search/findDoctorByRoomId and
 * reports the outcome to the Handler given at construction. The caller sets both ids with setIds
 * before the request runs, because getParams serializes whatever the fields hold at that moment. A
 * reply whose code matches the inherited codeNormal is forwarded as the raw text of data.list with
 * what 1005. Every other outcome goes out as what 1006 with a message string.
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

public class DoctorByRoomIdRequest extends JsonRequest {
    private String hospitalId;
    private String roomId;
    private Handler handler;

    public DoctorByRoomIdRequest(Handler handle, Context context) {
        super(handle, context);
        this.handler = handle;
    }

    @Override
    public String getApiPath() {
        return "doctor/search/findDoctorByRoomId";
    }

    @Override
    protected void onError(int code, String msg) {
        Message message = new Message();
        message.what = 1006;
        // A missing, empty or literal "null" message is replaced by the localized
        // connection-failure text, so the receiver always gets a displayable string.
        if (msg != null && !"".equals(msg) && !"null".equals(msg))
            message.obj = msg;
        else
            message.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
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
            if (dataObject != null) {
                result_data = dataObject.optString("list");
            }
            msg = jsonObject.optString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If the body fails to parse, code and msg are still the empty strings set above when they
        // are compared and sent here.
        if (codeNormal.equals(code)) {
            handler.sendMessage(handler.obtainMessage(1005, result_data));
        } else {
            handler.sendMessage(handler.obtainMessage(1006, msg));
        }
    }

    public void setIds(String hospitalId, String roomId) {
        this.hospitalId = hospitalId;
        this.roomId = roomId;
    }

    @Override
    public String getParams() {
        JSONObject requestObj = new JSONObject();
        try {
            // A null id leaves its key out of the body, since org.json put with a null value
            // removes the mapping.
            requestObj.put("hospitalId", hospitalId);
            requestObj.put("roomId", roomId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestObj.toString();
    }
}
