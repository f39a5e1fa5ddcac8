/*
 * Fetches the doctor's basic profile from doctor/simpleInfoV2 with an empty JSON object as the
 * body and forwards the outcome to the caller's Handler. Code 000000 sends what 1005 with the raw
 * data string for the caller to parse. Each of the four U codes gets its own what value, 1119 to
 * 1122, with the server msg, and anything else, including an unparseable body, gets 1006.
 */
package com.zenvator.doctor.request.account;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.net.JsonRequest;
import com.zenvator.doctor.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取医生基本信息,用户个人信息展示
 */
public class SimpleDoctorInfoRequest extends JsonRequest {

    private Handler handler;

    public SimpleDoctorInfoRequest(Handler handler, Context context) {
        super(handler, context);
        this.handler = handler;
    }

    @Override
    public String getApiPath() {
        return "doctor/simpleInfoV2";
    }

    @Override
    protected void onError(int statusCode, String responseString) {
        Message msg = new Message();
        msg.what = 1006;
        // Empty, missing or literal "null" text is replaced by the connect_faile resource string.
        if (responseString != null && !"".equals(responseString) && !"null".equals(responseString)) {
            msg.obj = responseString;
        } else {
            msg.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
        }
        handler.sendMessage(msg);
    }

    @Override
    protected void onSuccess(String responseBody) {
        Logger.logInfo("hh", "GetDoctorSimpleInfoNewRequest  onHttpSuccess===" + responseBody);
        String code = "";
        String data = "";
        String msg = "";
        try {
            JSONObject json = new JSONObject(responseBody);
            // getString throws on the first missing key and leaves that field and the later ones
            // empty, so a reply without a code ends in the 1006 branch.
            code = json.getString("code");
            data = json.getString("data");
            msg = json.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("000000".equals(code)) {
            // The data payload is passed on unparsed; this class stores nothing itself.
            handler.sendMessage(handler.obtainMessage(1005, data));
        } else if ("U00002".equals(code)) {
            // arg1 and arg2 are zeros here, so only what tells the four U codes apart.
            handler.sendMessage(handler.obtainMessage(1119, 0, 0, msg));
        } else if ("U00003".equals(code)) {
            handler.sendMessage(handler.obtainMessage(1120, 0, 0, msg));
        } else if ("U00004".equals(code)) {
            handler.sendMessage(handler.obtainMessage(1121, 0, 0, msg));
        } else if ("U00005".equals(code)) {
            handler.sendMessage(handler.obtainMessage(1122, 0, 0, msg));
        } else {
            handler.sendMessage(handler.obtainMessage(1006, 0, 0, msg));
        }
    }

    @Override
    public String getParams() {

        JSONObject jsData = new JSONObject();
        // The call sends {} as its body.
        return jsData.toString();
    }

    public void buildParams() {
    }

}
