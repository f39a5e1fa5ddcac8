/*
 * Posts a doctor's reply to a leave message and maps the server's result code to Handler messages.
 * setReplyData must be called first, because getParams reads its four fields to build the body.
 * onSuccess sends what 1005 with the raw data string on "000000", 1007 on "IB7912", 1008 on
 * "IB7913" and 1006 on every other code. Each failure carries the "msg" text.
 */
package com.zenvator.doctor.request2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.net.JsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

// 医生留言回复请求
public class LeaveMessageReplyRequest extends JsonRequest {
    private Handler handler;
    private Context context;
    private String patientId;
    private String doctorId;
    private String replyId;
    private String content;

    public LeaveMessageReplyRequest(Handler mHandler, Context mContext) {
        super(mHandler, mContext);
        this.handler = mHandler;
        this.context = mContext;
    }

    @Override
    public String getApiPath() {
        return "leavemessage/doctor/reply";
    }

    @Override
    protected void onError(int statusCode, String ex) {
        // Network errors also use 1006. The text is ex, or the connect_faile string when ex is
        // null, empty or "null".
        Message result = new Message();
        result.what = 1006;
        if (ex != null && !"".equals(ex) && !"null".equals(ex)) {
            result.obj = ex;
        } else
            result.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
        handler.sendMessage(result);
    }

    @Override
    protected void onSuccess(String response) {
        String resCode = "";
        String hData = "";
        // 请求描述
        String rDesc = "";

        JSONObject obj;
        try {
            obj = new JSONObject(response);
            resCode = obj.optString("code");
            hData = obj.optString("data");
            rDesc = obj.optString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("000000".equals(resCode)) {
            handler.sendMessage(handler.obtainMessage(1005, hData));
        } else if ("300000".equals(resCode)) {
            handler.sendMessage(handler.obtainMessage(1006, 0, 0, rDesc));
        } else if ("IB7910".equals(resCode)) {
            handler.sendMessage(handler.obtainMessage(1006, 0, 0, rDesc));
        } else if ("IB7911".equals(resCode)) {
            handler.sendMessage(handler.obtainMessage(1006, 0, 0, rDesc));
        } else if ("IB7912".equals(resCode)) {
            handler.sendMessage(handler.obtainMessage(1007, 0, 0, rDesc));
        } else if ("IB7913".equals(resCode)) {
            handler.sendMessage(handler.obtainMessage(1008, 0, 0, rDesc));
        } else {
            handler.sendMessage(handler.obtainMessage(1006, 0, 0, rDesc));
        }
    }

    public void setReplyData(String patientId, String doctorId, String replyId, String content) {
        this.patientId = patientId;
        this.doctorId = doctorId;
        this.replyId = replyId;
        this.content = content;
    }

    @Override
    public String getParams() {
        JSONObject jsonObjectRequest = new JSONObject();
        try {
            jsonObjectRequest.put("patientId", patientId);
            jsonObjectRequest.put("doctorId", doctorId);
            // replyId goes out under the key "id". A field left null is dropped, because put with
            // a null value removes the key; this happens, for example, when setReplyData was never
            // called.
            jsonObjectRequest.put("id", replyId);
            jsonObjectRequest.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObjectRequest.toString();
    }
}
