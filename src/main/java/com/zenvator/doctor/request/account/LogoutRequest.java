/*
 * Sends the logout call with the raw token from setToken as the body. The response code becomes
 * Handler message 1005 on the normal code or 1006 otherwise, and either message carries the server
 * msg. The timestamp returned as the request type is fixed at construction, so reusing one
 * instance resends the same value.
 */
package com.zenvator.doctor.request.account;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.net.FormRequest;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注销登录
 */
public class LogoutRequest extends FormRequest {

    private Handler handler;
    private Context context;
    private String timestamp;
    private String token;

    public LogoutRequest(Context context, Handler handler) {

        super(handler, context);
        this.handler = handler;
        this.context = context;
        // Taken once here, so the value reflects when this object was created, not when it is
        // sent.
        timestamp = getClientHeader();
    }

    @Override
    protected void onError(int statusCode, String responseString) {
        Message msg = new Message();
        msg.what = 1006;
        if (responseString != null && !"".equals(responseString) && !"null".equals(responseString)) {
            msg.obj = responseString;
        } else {
            msg.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
        }
        handler.sendMessage(msg);
    }

    @Override
    protected void onSuccess(String responseBody) {
        String code = "";
        String message = "";
        try {
            JSONObject json = new JSONObject(responseBody);
            // getString throws on a missing key and leaves the later fields at their empty
            // defaults. Because code is read first, a reply lacking data or msg can still count as
            // normal, but with an empty message.
            code = json.getString("code");
            json.getString("data");
            message = json.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (codeNormal.equals(code)) {
            handler.sendMessage(handler.obtainMessage(1005, message));
        } else {
            handler.sendMessage(handler.obtainMessage(1006, message));

        }
    }

    @Override
    public boolean isMultipart() {
        return false;
    }
    
    @Override
    public String getRequestType() {
    
        return timestamp;
    }

    /**
     * Must be called before sending; until then getParams returns null.
     */
    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String getUrl() {

        return "https://" + MobileMedicalApplication.USER_PORT + "m/logout";
    }

    @Override
    public String getParams() {

        return token;
    }

    public String getClientHeader() {

        Calendar source = Calendar.getInstance();
        Calendar dest = new GregorianCalendar(TimeZone.getTimeZone("GMT+08"));
        dest.setTimeInMillis(source.getTimeInMillis());
        // Returns plain epoch milliseconds, because the GMT+08 calendar does not change the value
        // getTimeInMillis gives.
        return String.valueOf(dest.getTimeInMillis());
    }

}
