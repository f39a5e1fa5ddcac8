/*
 * Searches doctors by name through the JSON request base. setSearchName must be called before the
 * request runs, because getParams builds the body {"docName": searchName} from it. onSuccess reads
 * code, data and msg from the reply. It posts message 1005 with the raw data string when code is
 * "000000", and 1006 with msg otherwise. onError always posts 1006, falling back to the
 * connection-failure string.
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
 * 按姓名搜索医生. "000000" posts 1005 with the raw "data" (an array of doctors), anything else
 * and failures post 1006 with a text.
 */
public class SearchDoctorRequest extends JsonRequest {
    private Handler handler;
    private String searchName;

    public SearchDoctorRequest(Handler handler, Context context) {
        super(handler, context);
        this.handler = handler;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }

    @Override
    public String getApiPath() {
        return "doctor/search/findDoctorByName";
    }

    @Override
    protected void onError(int code, String msg) {
        Message message = new Message();
        message.what = 1006;
        // An empty text or the literal string "null" counts as no message, so the user sees the
        // generic connection-failure text instead.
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
        String resultData = "";
        String msg = "";
        try {
            JSONObject jsonObject = new JSONObject(data);
            code = jsonObject.optString("code");
            resultData = jsonObject.optString("data");
            msg = jsonObject.optString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("000000".equals(code)) {
            handler.sendMessage(handler.obtainMessage(1005, resultData));
        } else {
            handler.sendMessage(handler.obtainMessage(1006, msg));
        }
    }

    @Override
    public String getParams() {
        JSONObject params = new JSONObject();
        try {
            // A null searchName makes put drop the key, so the body is then just {}.
            params.put("docName", searchName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }
}
