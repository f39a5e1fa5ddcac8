/*
 * Builds and handles the doctor login call. setCredentials stores the account and password and
 * fixes a timestamp whose last three digits come from a hash of the password. getParams encrypts
 * the account, the password and that timestamp as JSON, using the timestamp's last three
 * characters as the key. onSuccess decrypts the server's resp field with the same key and writes
 * the returned tokens into user preferences. The caller's Handler gets what 1005 with the server
 * msg on success, or 1006 on a non-normal code or any parse or decrypt failure; setCredentials
 * must run before sending, since the timestamp field is null until then.
 */
package com.zenvator.doctor.request.account;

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
 * 医生登录
 */
public class LoginRequest extends FormRequest {

    private Handler handler;
    private Context context;
    private String account;
    private String password;
    /**
     * Set only by setCredentials. The request key and the response decryption key are both its
     * last three characters, so it must not change between sending and receiving.
     */
    private String timestamp;

    public LoginRequest(Context context, Handler handler) {

        super(handler, context);
        this.handler = handler;
        this.context = context;
    }

    @Override
    protected void onError(int statusCode, String responseString) {
        // Falls back to the connect_faile string resource when the server gave no text or the
        // literal "null", so the 1006 message carries displayable text.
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
        String data = "";
        String msg = "";
        try {
            JSONObject reader = new JSONObject(responseBody);
            code = reader.optString("code");
            data = reader.optString("data");
            msg = reader.optString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // codeNormal is inherited. Any other code, including the empty one left when the body is
        // not JSON, goes to 1006 with the server msg.
        if (codeNormal.equals(code)) {
            try {
                 JSONObject json = new JSONObject(data);
                 String resp = json.optString("resp");
                 try {
                    String loginTime = getRequestType();
                    // 密钥是登录时间的后三位
                    String password = loginTime.substring(loginTime.length()- 3);
                    String decryptData = SecurityUtils.decrypt(resp,password, KeyType.PASSWORD);
                    JSONObject respData = new JSONObject(decryptData);
                    UserPreferencesSource userSource = new UserPreferencesSource(context);
                    userSource.setAccessToken(respData.optString("accessToken"));
                    userSource.setRefreshToken(respData.optString("refreshToken"));
                    userSource.setSessionSecret(respData.optString("session_secret"));
                    userSource.setOpenId(respData.optString("openId"));
                } catch (Exception e) {
                    e.printStackTrace();
                    // A bad resp, a failed decrypt or non-JSON plaintext all report through
                    // onError with a null body, which yields the connect_faile text, and return
                    // before 1005 is sent.
                    onError(-1, null);
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onError(-1, null);
                return;
            }
            // Reached only after the tokens are stored, so a handler of 1005 can read them from
            // preferences.
            handler.sendMessage(handler.obtainMessage(1005, msg));
        } else {
            handler.sendMessage(handler.obtainMessage(1006, msg));
        }
    }

    public void setCredentials(String account, String password) {

        this.account = account;
        this.password = password;
        // password must be assigned before this call, because getClientHeader hashes it through
        // buildParams.
        this.timestamp = getClientHeader();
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
        return "https://" + MobileMedicalApplication.USER_PORT + "m/login";
    }

    @Override
    public String getParams() {
        JSONObject data = new JSONObject();
        String encryptData = "";
        try {
            data.put("usercode", account);
            data.put("credentials", password);
            data.put("loginTime", getRequestType());
            // 密钥是登录时间的后三位
            String sign = getRequestType();
            String resString = sign.substring(sign.length()- 3);
            encryptData = SecurityUtils.encrypt(data.toString(), resString, KeyType.PASSWORD);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If any step above throws, the exception is only printed and an empty string is returned
        // as the body.
        return encryptData;
    }

    public String getClientHeader() {
        String params = buildParams();
        Calendar source = Calendar.getInstance();
        Calendar dest = new GregorianCalendar(TimeZone.getTimeZone("GMT+08"));
        dest.setTimeInMillis(source.getTimeInMillis());
        long time = dest.getTimeInMillis();
        // Keeps the epoch milliseconds without their last three digits and appends the
        // password-derived number, zero-padded to three digits. For example, time 1700000000123
        // with buildParams "7" gives 1700000000007, whose key suffix is "007". The GMT+08 zone
        // does not change what getTimeInMillis returns.
        return String.valueOf(time).substring(0, String.valueOf(time).length() - 3) + String.format(Locale.US, "%03d", Long.parseLong(params));
    }

    public String buildParams() {
        // Reduces the hex MD5 of the password to a small number through its String hashCode,
        // absolute value and modulo 1000. It depends only on the password, so the same password
        // gives the same trailing digits.
        return String.valueOf((long) (Math.abs(DigestUtils.md5Hex(password).hashCode()) % 1000));
    }
}
