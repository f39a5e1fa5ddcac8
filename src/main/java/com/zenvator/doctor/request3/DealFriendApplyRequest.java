/*
 * Agrees to or refuses a friend application through a JSON API path, and echoes the caller's list
 * state back in the reply message. setApplyParams stores the ids, the agree flag, a list position
 * and a text to show on success. getParams sends messId, friendId and isAgree. On code "000000"
 * the Handler gets what 1090 with isAgree in arg1, position in arg2 and the stored success text.
 * "IB4030" gives 1092 with the same args and the server's msg. Other codes and errors give 1091.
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
 * <同意或拒绝好友申请>
 */
public class DealFriendApplyRequest extends JsonRequest {

    private long messageId, friendId;
    private String successMessage;
    private int isAgree, position;
    private Handler handler;
    private Context context;

    public DealFriendApplyRequest(Handler handler, Context context) {
        super(handler, context);
        this.handler = handler;
        this.context = context;
    }

    @Override
    protected void onError(int statusCode, String content) {
        // With a null handler the error is dropped without any message.
        if (handler != null) {
            Message msg = new Message();
            msg.what = 1091;
            if (content == null || "".equals(content) || "null".equals(content)) {
                msg.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
            } else {
                msg.obj = content;
            }
            handler.sendMessage(msg);
        }
    }

    /**
     * position and successMessage are not sent to the server; they only come back in the reply
     * message as arg2 and obj.
     */
    public void setApplyParams(long messageId, long friendId, String successMessage, int isAgree, int position) {
        this.messageId = messageId;
        this.friendId = friendId;
        this.successMessage = successMessage;
        this.isAgree = isAgree;
        this.position = position;
    }

    @Override
    protected void onSuccess(String content) {
        String code = "";
        String msg = "";

        try {
            JSONObject obj = new JSONObject(content);
            code = obj.optString("code");// 请求成功标志
            // This API returns its text under "msg", not under "message" like the envelope-style
            // requests.
            msg = obj.optString("msg");
            obj.optString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if ("000000".equals(code)) {
            Message message = new Message();
            message.what = 1090;
            message.arg1 = isAgree;
            message.arg2 = position;
            message.obj = successMessage;
            handler.sendMessage(message);
        } else if ("IB4030".equals(code)) {
            Message message = new Message();
            message.what = 1092;
            message.arg1 = isAgree;
            message.arg2 = position;
            message.obj = msg;
            handler.sendMessage(message);
        } else {
            // A non-JSON body leaves code and msg as "", so this path sends 1091 with an empty
            // string.
            handler.sendMessage(handler.obtainMessage(1091, msg));
        }
    }

    @Override
    public String getApiPath() {
        return "doctor/myFriends/dealApply";
    }

    @Override
    public String getParams() {
        JSONObject params = new JSONObject();
        try {
            // The long and int values are written as JSON numbers, so the server receives, for
            // example, "isAgree":1 and not "isAgree":"1".
            params.put("messId", messageId);
            params.put("friendId", friendId);
            params.put("isAgree", isAgree);
        } catch (JSONException e) {

        }
        return params.toString();
    }
}
