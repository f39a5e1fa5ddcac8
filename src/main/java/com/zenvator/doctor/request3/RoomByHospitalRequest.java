/*
 * Requests the rooms of a hospital from doctor/search/findRoomByHospitalId and passes the outcome
 * to the Handler set at construction. handleResponse records the hospital id that getParams
 * serializes, so it has to run before the request. A reply whose code equals the inherited
 * codeNormal sends the raw data.list text with what 1005, and other replies send their msg with
 * 1006. Connection errors send the given text, or the localized connection-failure string when
 * that text is empty or "null".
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
public class RoomByHospitalRequest extends JsonRequest {
    private Handler handler;
    private Context context;
    private String hospitalId;

    public RoomByHospitalRequest(Handler handle, Context context) {
        super(handle, context);
        this.handler = handle;
        this.context = context;
    }

    @Override
    public String getApiPath() {
        return "doctor/search/findRoomByHospitalId";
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
            if (dataObject != null) {
                result_data = dataObject.optString("list");
            }
            // msg stays empty only when the body itself fails to parse, since the reads before it
            // never throw.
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
            // A null hospitalId leaves the key out, since put with a null value removes the
            // mapping.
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
