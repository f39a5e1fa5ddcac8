/*
 * Reports a batch of handled message ids back to the server as a JSON body, and writes both the
 * outgoing parameters and the server reply to the app log file. Callers must call setMsgIds before
 * the request runs, because getBizParams reads the list when the body is built.
 */
package com.zenvator.doctor.message;

import android.content.Context;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.net.core.ApiRequest;
import com.zenvator.doctor.utils.LogFileWriter;
import com.zenvator.doctor.utils.Logger;
import com.zenvator.doctor.utils.ScreenUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回调消息服务端
 */
public class MarkMessagesReceivedRequest extends ApiRequest {

    private Context context;
    private List msgIds;

    public MarkMessagesReceivedRequest(Context context) {
        super(null, context);
        this.context = context;
    }

    @Override
    public String getApiPath() {
        return "message-controller-web/message/doctor/messageReceived";
    }

    /**
     * Failures are ignored: there is no retry and no broadcast, so ids that fail to post are not
     * resent by this class.
     */
    @Override
    protected void onFailure(int errorCode, String errorMsg) {

    }

    @Override
    protected void onSuccess(String result) {
        MobileMedicalApplication.getInstance().fileHelper.writeLog(ScreenUtils.formatLog("回调消息接口返回:" + result), LogFileWriter.LOG_FILE_NAME);
        Logger.logInfo("CallBackDoctorMessageRequest", "============" + result);
    }

    public void setMsgIds(List msgIds) {
        this.msgIds = msgIds;
    }

    @Override
    public String getBizParams() {
        JSONObject params = new JSONObject();
        try {
            // A null list makes put remove the key, so the body becomes {}. Ids "11" and "12"
            // become {"msgIds":["11","12"]}.
            params.put("msgIds", msgIds == null ? null : new JSONArray(msgIds));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MobileMedicalApplication.getInstance().fileHelper.writeLog(ScreenUtils.formatLog("回调消息接口参数:" + params.toString()), LogFileWriter.LOG_FILE_NAME);
        return params.toString();
    }

    @Override
    public String getAttach() {
        return null;
    }
}
