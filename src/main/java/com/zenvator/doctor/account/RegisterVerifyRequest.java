/*
 * Checks a registration verification code against the registration host. The stored uid, phone
 * ("codeTo") and code ("data") are sent as plain JSON. setVerifyParams must be called before
 * sending: it reads the uid and sets the timestamp that getRequestType returns. A server result
 * sends 1082 on the normal code and 1083 otherwise. Transport errors send 1006, so the Handler has
 * to treat both 1083 and 1006 as failure.
 */
package com.zenvator.doctor.account;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.net.FormRequest;
import com.zenvator.doctor.prefs.UserPreferencesSource;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterVerifyRequest extends FormRequest {
    private Handler handler;
    private Context context;

    private String timestamp;
    private String code;
    private String userId;
    private String phone;
    private UserPreferencesSource userInfo;


    public RegisterVerifyRequest(Context context, Handler handler) {
        super(handler, context);
        this.handler = handler;
        this.context = context;
        userInfo = new UserPreferencesSource(context);
    }


    @Override
    protected void onError(int errorCode, String errorMessage) {
        Message msg = new Message();
        msg.what = 1006;
        if (errorMessage == null || "".equals(errorMessage) || "null".equals(errorMessage)) {
            msg.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
        } else {
            msg.obj = errorMessage;
        }
        handler.sendMessage(msg);
    }

    @Override
    protected void onSuccess(String response) {
        String msg = "";
        String code = "";
        try {
            JSONObject jobject = new JSONObject(response);
            code = jobject.optString("code");
            // data is ignored. Missing keys become "" through optString, so a reply without "code"
            // is reported as 1083.
            jobject.optString("data");
            msg = jobject.optString("msg");
        } catch (JSONException j) {
            j.printStackTrace();
        }

        if (codeNormal.equals(code)) {
            handler.sendMessage(handler.obtainMessage(1082, msg));
        } else {
            handler.sendMessage(handler.obtainMessage(1083, msg));
        }
    }

    public void setVerifyParams(String code, String phone) {
        this.phone = phone;
        this.code = code;
        // The uid comes from preferences when the parameters are set. If none has been stored,
        // whatever getUid returns is sent as "uid".
        this.userId = userInfo.getUid();
        timestamp = getClientHeader();


    }

    @Override
    public boolean isMultipart() {
        return false;
    }

    @Override
    public String getRequestType() {
        // Null if setVerifyParams was never called.
        return timestamp;
    }

    @Override
    public String getUrl() {
        return "https://" + MobileMedicalApplication.USER_PORT + "m/reg/mobile/verify";
    }

    @Override
    public String getParams() {
        JSONObject jsonObject = new JSONObject();
        String params = "";
        try {
            jsonObject.put("uid", userId);
            jsonObject.put("codeTo", phone);
            jsonObject.put("data", code);

            params = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    public String getClientHeader() {
        Calendar calendar = Calendar.getInstance();
        Calendar gc = new GregorianCalendar(TimeZone.getTimeZone("GMT+08"));
        gc.setTimeInMillis(calendar.getTimeInMillis());
        // The GMT+08 calendar does not change the epoch value; this is just the current time in
        // milliseconds.
        long currentTime = gc.getTimeInMillis();
        return String.valueOf(currentTime);
    }

}
