/*
 * Performs the login exchange and stores the resulting session data. The user code, an MD5 hash of
 * the password and a login-time value are serialised to JSON, encrypted with SecurityUtils and
 * posted as a non-multipart form. setCredentials must run first, because it stores the password
 * and computes loginTime. The last three characters of loginTime are the key argument both for
 * encrypting the request and for decrypting the reply's "resp" field. A successful reply yields
 * tokens, a session secret and an openId, which are saved before message 1005 is sent; other
 * outcomes send 1006.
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

/**
 * 登录请求类。
 */
public class LoginRequest extends FormRequest {

    private String userCode;
    private String password;
    /**
     * Holds the value built by getClientHeader; getRequestType returns it and getParams embeds it
     * as "loginTime".
     */
    private String loginTime;
    private Handler handler;
    private Context mContext;
    /**
     * 构造方法。
     *
     * @param context 上下文
     */
    public LoginRequest(Context context, Handler handler) {
        super(handler,context);
        this.handler = handler;
        this.mContext = context;
    }



    @Override
    protected void onError(int code, String message) {
        Message msg = new Message();
        msg.what =1006;
        // Null, empty or "null" text becomes connect_faile; this includes the null passed in from
        // the failure paths of onSuccess.
        if(message==null||"".equals(message)||"null".equals(message)) {
            msg.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
        } else {
            msg.obj = message;
        }

        handler.sendMessage(msg);
    }

    @Override
    protected void onSuccess(String response) {
        String code = "";
        String msg = "";
        String data = "";
        try {
            JSONObject object = new JSONObject(response);
            code = object.optString("code");
            data = object.optString("data");
            msg = object.optString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // codeNormal is inherited from FormRequest and serves as the success code.
        if (codeNormal.equals(code)) {
            UserPreferencesSource userPrefs = null;
            try {
                JSONObject object = new JSONObject(data);
                try {
                    // The last three characters of loginTime are the digits from buildParams, so
                    // the same password always gives the same key argument.
                    String deString = SecurityUtils.decrypt(object.optString("resp"), getRequestType().substring(getRequestType().length() - 3), KeyType.PASSWORD);
                    // 解密
                    object = new JSONObject(deString);
                    userPrefs = new UserPreferencesSource(
                            mContext);
                    userPrefs.setAccessToken(object.optString("accessToken"));
                    userPrefs.setRefreshToken(object.optString("refreshToken"));
                    userPrefs.setSessionSecret(object.optString("session_secret"));
                    userPrefs.putUid(object.optString("openId"));
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(-1, null);
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onError(-1, null);
                return;
            }
            handler.sendMessage(handler.obtainMessage(1005, msg));
        } else {
            handler.sendMessage(handler.obtainMessage(1006, msg));
        }
    }

    /**
     * Order matters: password is assigned before getClientHeader, which hashes it through
     * buildParams.
     */
    public void setCredentials(String userCode, String password) {
        this.userCode = userCode;
        this.password = password;
        this.loginTime = getClientHeader();
    }


    @Override
    public boolean isMultipart() {
        return false;
    }

    @Override
    public String getRequestType() {
        return loginTime;
    }

    @Override
    public String getUrl() {
        // USER_PORT supplies everything between the scheme and the m/reg/mobile path.
        return "https://" + MobileMedicalApplication.USER_PORT + "m/reg/mobile";
    }

    @Override
    public String getParams() {
        JSONObject jsonObject = new JSONObject();
        String errorMIMA = "";
        try {
            jsonObject.put("usercode", userCode);
            jsonObject.put("credentials", DigestUtils.md5Hex(password));
            jsonObject.put("loginTime", getRequestType());
            // If hashing or encryption throws, the exception is only logged and an empty string is
            // returned as the body.
            errorMIMA = SecurityUtils.encrypt(jsonObject.toString(), getRequestType().substring(getRequestType().length() - 3), KeyType.PASSWORD);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return errorMIMA;
    }

    /**
     * 根据当前时间获取client参数。
     *
     * @return client
     */
    public String getClientHeader() {
        // Keeps the millisecond timestamp minus its last three digits and appends the zero-padded
        // buildParams value. For example, millis 1234567890123 with buildParams "42" gives
        // "1234567890042".
        Calendar calendar = Calendar.getInstance();
        TimeZone timeZone = TimeZone.getTimeZone("GMT+08");
        Calendar gc = new GregorianCalendar(timeZone);
        gc.setTimeInMillis(calendar.getTimeInMillis());
        long timeInMillis = gc.getTimeInMillis();
        return String.valueOf(timeInMillis).substring(0, String.valueOf(timeInMillis).length() - 3) + String.format(Locale.US, "%03d", Long.parseLong(buildParams()));
    }


    public String buildParams() {
        // Hashes the password with MD5 twice, takes the absolute String hashCode and reduces it
        // modulo 1000. getClientHeader then zero-pads the result to three digits, so 7 becomes
        // 007.
        int parameter = Math.abs(DigestUtils.md5Hex(DigestUtils.md5Hex(password)).hashCode());
        return String.valueOf(parameter % 1000);
    }



}
