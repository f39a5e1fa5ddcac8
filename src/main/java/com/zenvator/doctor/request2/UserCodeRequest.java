/*
 * Requests a user code for a given uid, decrypts the reply and hands the phone number inside it to
 * the caller's Handler. handleResponse stores the uid, and getParams sends it as {"uid":...}. On
 * code "000000", the "resp" field inside "data" is decrypted with the code key from user
 * preferences, and the "phone" value of the decrypted JSON is posted as 1005 after a 1000 ms
 * delay. Other codes, transport errors and any exception during parsing or decryption all send
 * 1006.
 */
package com.zenvator.doctor.request2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.net.JsonRequest;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.utils.KeyType;
import com.zenvator.doctor.utils.SecurityUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户编码接口，解密响应后返回手机号
 */

public class UserCodeRequest extends JsonRequest {
    /**
     * Null until handleResponse is called. In that case org.json drops the "uid" key and the body
     * is {}.
     */
    private String userId;
    private Handler handler;
    private Context context;

    public UserCodeRequest(Handler handler, Context context) {
        super(handler, context);
        this.handler = handler;
        this.context = context;
    }

    @Override
    public String getApiPath() {
        return "user/doctor/getusercode";
    }

    @Override
    protected void onError(int statusCode, String rawJsonData) {
        Message msg = new Message();
        msg.what = 1006;
        if (rawJsonData!=null&&!"".equals(rawJsonData)&&!"null".equals(rawJsonData)){
            msg.obj=rawJsonData;
        }else {
            msg.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
        }

        handler.sendMessage(msg);
    }

    /**
     * One try block covers parsing, key lookup and decryption. Any exception there sends 1006 with
     * the connect_faile text rather than the server message.
     */
    @Override
    protected void onSuccess(String rawJsonData) {
        try {
            JSONObject dataJson = new JSONObject(rawJsonData);
            String code = dataJson.optString("code");
            String resp = dataJson.optString("data");
            String msg = dataJson.optString("msg");
            if ("000000".equals(code)) {
                JSONObject payInfoJson = new JSONObject(resp);
                String payInfo = payInfoJson.optString("resp");
                UserPreferencesSource userPref = new UserPreferencesSource(context);
                // The key is read from preferences on every response, so it must already be stored
                // before this request returns. It is passed as a base64 key type.
                String key = userPref.getCodeKey();
                String decrypted = SecurityUtils.decrypt(payInfo,key,KeyType.KEYBASE64);
                JSONObject decryptedJson = new JSONObject(decrypted);
                // A decrypted payload without "phone" yields "", which is still sent as a success.
                String phone = decryptedJson.optString("phone");
                // The 1000 ms delay holds back the success message. Error messages are sent at
                // once.
                handler.sendMessageDelayed(handler.obtainMessage(1005, phone), 1000);


            }else if ("300000".equals(code)) {
                handler.sendMessage(handler.obtainMessage(1006, 0, 0,msg));
            }else {
                handler.sendMessage(handler.obtainMessage(1006, 0, 0,msg));
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendMessage(handler.obtainMessage(1006, 0, 0,
                    MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile)));
        }
    }


    @Override
    public String getParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("uid", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }


    /**
     * Stores the uid for the next request. It does not read any response.
     */
    public void handleResponse( String userId ) {
        this.userId = userId;
    }

}
