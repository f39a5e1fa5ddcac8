/*
 * Fetches the message list from the server, stores each entry in the local database through
 * NewDBHelper, and reports the outcome to the caller's Handler. Success arrives as what 1005 with
 * the server's msg text, and every failure as what 1006 with an error text. Parsing and database
 * exceptions are caught here, so the caller only sees Handler messages.
 */
package com.zenvator.doctor.message;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.net.JsonRequest;
import com.zenvator.doctor.db.impl.NewDBHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取消息列表
 */
public class MessageListRequest extends JsonRequest {

    private Context context;
    private Handler handler;

    public MessageListRequest(Handler handler, Context context) {
        super(handler, context);
        this.handler = handler;
        this.context = context;
    }

    private void saveMessage(JSONObject msgObj) {
        NewDBHelper.getInstance(context).saveConsultMessageWithJSONObject(msgObj, context);
    }

    @Override
    public String getApiPath() {
        return "doctor/followUp/msgList";
    }

    @Override
    protected void onError(int errorCode, String errorMsg) {
        Message msg = new Message();
        msg.what = 1006;
        // Blank errors, including the literal text "null", are replaced by the connection-failure
        // string so the receiver gets displayable text.
        if (errorMsg == null || "".equals(errorMsg) || "null".equals(errorMsg))
            msg.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
        else
            msg.obj = errorMsg;
        handler.sendMessage(msg);
    }

    @Override
    protected void onSuccess(String result) {
        String rsp = "";
        String errCode = "";
        String resMessage = "";
        // If the reply is not JSON, errCode stays empty and the request falls through to what 1006
        // with an empty message.
        try {
            JSONObject jsonObject = new JSONObject(result);
            rsp = jsonObject.optString("data");
            errCode = jsonObject.optString("code");
            resMessage = jsonObject.optString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("000000".equals(errCode)) {
            try {
                // A missing data field leaves rsp empty, which makes this constructor throw. That,
                // and any error while saving, is caught below and reported as 1006 instead of
                // 1005.
                JSONObject rspJO = new JSONObject(rsp);
                // An empty data object skips saving but still reports success.
                if (rspJO.length() > 0) {
                    JSONArray array = rspJO.optJSONArray("list");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.optJSONObject(i);
                        saveMessage(obj);
                    }
                }
                handler.sendMessage(handler.obtainMessage(1005, resMessage));
            } catch (Exception e) {
                handler.sendMessage(handler.obtainMessage(1006, 0, 0, resMessage));
                e.printStackTrace();
            }
        } else {
            handler.sendMessage(handler.obtainMessage(1006, 0, 0, resMessage));
        }
    }

    @Override
    public String getParams() {
        JSONObject params = new JSONObject();
        // The endpoint is sent no parameters, so the body is the empty object {}.
        return params.toString();
    }
}
