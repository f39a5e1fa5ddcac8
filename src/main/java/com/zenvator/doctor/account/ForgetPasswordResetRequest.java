/*
 * Sends a new password for a forgotten-password reset. The uid, MD5 of the password and phone are
 * encrypted with SecurityUtils and posted to the user-security host. setResetParams must run
 * first: it sets the password and derives the timestamp. Then getParams takes the encryption salt
 * from that timestamp's last three digits, so both sides depend on the same value. The reply is
 * mapped to four Handler codes: 1009 for success, 1011 and 1012 for two specific server codes, and
 * 1010 for everything else.
 */
package com.zenvator.doctor.account;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.net.FormRequest;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.utils.KeyType;
import com.zenvator.doctor.utils.SecurityUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordResetRequest extends FormRequest {
    private Handler handler;
    private Context context;

    private String timestamp;
    private String password;
    private String userId;
    private String phone;
    private UserPreferencesSource userInfo;


    public ForgetPasswordResetRequest(Context context, Handler handler) {
        super(handler, context);
        this.handler = handler;
        this.context = context;
        userInfo = new UserPreferencesSource(context);
        // The uid is read once, when the object is constructed. A uid saved later by
        // ForgetPasswordCodeRequest is only seen if this object is created after that save.
        this.userId = userInfo.getUid();
    }

    @Override
    protected void onError(int errorCode, String errorMessage) {
        Message msg = new Message();
        msg.what = 1010;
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
            // getString throws on a missing key, and the lines after it are then skipped. For
            // example, {"code":"x","msg":"m"} with no "data" sets code but leaves msg as "".
            code = jobject.getString("code");
            jobject.getString("data");
            msg = jobject.getString("msg");
        } catch (JSONException j) {
            j.printStackTrace();
        }

        // The two literal server codes get their own Handler codes, so the UI can tell them apart
        // from a generic failure (1010).
        if (codeNormal.equals(code)) {
            handler.sendMessage(handler.obtainMessage(1009, msg));
        } else if("103002".equals(code)) {
            handler.sendMessage(handler.obtainMessage(1011, msg));
        } else if("000002".equals(code)) {
            handler.sendMessage(handler.obtainMessage(1012, msg));
        } else {
            handler.sendMessage(handler.obtainMessage(1010 , msg));
        }
    }

    public void setResetParams(String phone, String password) {
        this.phone = phone;
        this.password = password;
        // The timestamp depends on the password, so this must be called again whenever the
        // password changes.
        timestamp = getClientHeader();
    }

    @Override
    public boolean isMultipart() {
        return false;
    }

    @Override
    public String getRequestType() {
        return timestamp;
    }

    @Override
    public String getUrl() {
        return "https://" + MobileMedicalApplication.USER_SECURITY_PORT + "m/user/password/forget";
    }

    @Override
    public String getParams() {
        JSONObject jsonObject = new JSONObject();
        String params = "";
        try {
            jsonObject.put("uid", userId);
            // The server receives the MD5 hex of the password, not the password itself.
            jsonObject.put("npw", DigestUtils.md5Hex(password));
            jsonObject.put("phone", phone);
            // the last three digits of the header serve as the encryption salt
            params = SecurityUtils.encrypt(jsonObject.toString(), getRequestType().substring(getRequestType().length() - 3), KeyType.PASSWORD);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If anything in the try block throws, "" is sent as the body.
        return params;
    }

    public String getClientHeader() {
        Calendar calendar = Calendar.getInstance();
        Calendar gc = new GregorianCalendar(TimeZone.getTimeZone("GMT+08"));
        // Setting a GMT+08 calendar to the same epoch millis and reading them back returns the
        // same number. The time zone does not change currentTime.
        gc.setTimeInMillis(calendar.getTimeInMillis());
        long currentTime = gc.getTimeInMillis();
        // replaces the last three digits of the timestamp with a value derived from the password
        return String.valueOf(currentTime).substring(0, String.valueOf(currentTime).length() - 3) + String.format(Locale.US, "%03d", Long.parseLong(buildParams()));
    }

    public String buildParams() {
        // The password is hashed with MD5 twice, the hex text's String.hashCode is taken, then its
        // absolute value mod 1000. This gives a number that getClientHeader pads to three digits.
        return String.valueOf((long) (Math.abs(DigestUtils.md5Hex(DigestUtils.md5Hex(password)).hashCode()) % 1000));
    }

}
