/*
 * Requests a URL given by the caller, extended with session values from the login preferences, and
 * sends no payload body. The reply's "data" text reaches the Handler as what 1005 when the code is
 * "200". Otherwise an error text reaches it as what 1006.
 */
package com.zenvator.doctor.request2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.net.BaseHttpRequest;
import com.zenvator.doctor.prefs.UserPreferencesSource;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSessionUrlRequest extends BaseHttpRequest {
    private Context context;
    private Handler handler;
    private String url;

    public GetSessionUrlRequest(Handler handler, String url, Context context) {
        super(handler, context);
        this.handler = handler;
        this.url = url;
        this.context = context;
    }


    @Override
    public String getUrl() {
        final MobileMedicalApplication app = MobileMedicalApplication.getInstance();
        UserPreferencesSource m_loginPref = app.loginPref;
        // sid is read under the uploadUrl key and stoken under the leaveMessageKey key. Both are
        // joined with "&", so they extend a query that the given url already has. For example, url
        // "x?a=1" becomes "x?a=1&sid=S&stoken=T".
        String leaveMessage = "&sid=" + m_loginPref.getString(m_loginPref.uploadUrl);
        String login_key = "&stoken=" + m_loginPref.getString(m_loginPref.leaveMessageKey);
        return url + leaveMessage + login_key;
    }

    @Override
    protected void onFailure(int statusCode, String error) {
        Message message = new Message();
        message.what = 1006;
        if (error == null || "".equals(error) || "null".equals(error)) {
            message.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
        } else {
            message.obj = error;
        }
        handler.sendMessage(message);
    }

    @Override
    protected void onSuccess(String result) {
        JSONObject resultJson = null;
        String code = "";
        String msg = "";
        try {
            // getString throws if "code" or "message" is missing, which leaves code "" and sends
            // 1006. resultJson is read again only in the "200" branch, which is reachable only
            // after parsing succeeded.
            resultJson = new JSONObject(result);
            code = resultJson.getString("code");
            msg = resultJson.getString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("200".equals(code)) {
            Message message = new Message();
            message.what = 1005;
            try {
                // If "data" is missing, obj stays null but 1005 is still sent.
                message.obj = resultJson.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            handler.sendMessage(message);
        } else {
            Message message = new Message();
            message.what = 1006;
            message.obj = msg;
            handler.sendMessage(message);
        }
    }

    @Override
    public String getPayloadParam() {
        // Empty payload, since all parameters travel in the URL built by getUrl.
        return "";
    }

    @Override
    public String getAttachValue() {
        return null;
    }
}
