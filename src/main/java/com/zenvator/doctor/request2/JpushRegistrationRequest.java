/*
 * Sends the device's push registration token to the common service, through the
 * ILoginService_sendJpushRegistrationId call. The outgoing payload and the raw reply are both
 * appended to the app log file. The Handler gets the empty message 1005 when the code is "200",
 * and 1006 for any other code or a transport failure.
 */
package com.zenvator.doctor.request2;

import android.content.Context;
import android.os.Handler;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.net.BaseHttpRequest;
import com.zenvator.doctor.utils.LogFileWriter;
import com.zenvator.doctor.utils.ScreenUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送极光ID给服务端
 */
public class JpushRegistrationRequest extends BaseHttpRequest {

    private Handler handler;
    private String token;
    private Context context;

    public JpushRegistrationRequest(Context context, Handler handler) {
        super(handler, context);
        this.handler = handler;
        this.context = context;
    }

    @Override
    public String getUrl() {
        MobileMedicalApplication app = MobileMedicalApplication.getInstance();
        // Uses COMMON_SERVICE_ADDRESS, while the other requests here use the doctor address.
        return app.COMMON_SERVICE_ADDRESS;
    }

    @Override
    protected void onFailure(int statusCode, String error) {
        // Neither the status code nor the error text reaches the Handler. Only what 1006 is sent.
        handler.sendEmptyMessage(1006);
    }

    @Override
    protected void onSuccess(String responseInfo) {
        MobileMedicalApplication.getInstance().fileHelper.appendLog(ScreenUtils.formatLog(
                "发送极光ID给服务端返回值:" + responseInfo), LogFileWriter.logFileName);
        // The response arrives with escaped, quoted JSON; unwrap it before parsing
        String validdata = responseInfo.replace("\\", "").replace("\"{", "{").replace("}\"", "}").replace("\"[",
                "[").replace("]\"", "]");
        String code = "";
        try {
            // Trace: the body "{\"code\":\"200\"}", wrapped in quotes, loses its backslashes and
            // the quotes around the braces, and becomes {"code":"200"}, which parses.
            JSONObject jsonObject = new JSONObject(validdata);
            code = jsonObject.getString("code");
            // data and message are read only to check that they exist. A missing one throws after
            // code is set, so the outcome still depends on code alone.
            jsonObject.getString("data");
            jsonObject.getString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("200".equals(code)) {
            handler.sendEmptyMessage(1005);
        } else {
            handler.sendEmptyMessage(1006);
        }
    }

    @Override
    public String getPayloadParam() {
        JSONObject object = new JSONObject();
        JSONObject paramesJsonObject = new JSONObject();
        try {
            // For example, token "abc" is sent as "1:abc:1". A token that was never set becomes
            // "1:null:1" through string concatenation.
            object.put("token", "1:" + token + ":1");
            paramesJsonObject.put("servicecode", buildRequestHeader());
            paramesJsonObject.put("plant", "ANDROID");
            paramesJsonObject.put("data", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MobileMedicalApplication.getInstance().fileHelper.appendLog(ScreenUtils.formatLog("发送极光ID给服务端参数:" +
                paramesJsonObject.toString()), LogFileWriter.logFileName);
        return paramesJsonObject.toString();
    }

    /**
     * Only stores the token that getPayloadParam reads. It must be called before the payload is
     * built.
     */
    public void handleResponse(String token) {
        this.token = token;
    }

    @Override
    public String getAttachValue() {
        return null;
    }

    public String buildRequestHeader() {
        return "ILoginService_sendJpushRegistrationId";
    }
}
