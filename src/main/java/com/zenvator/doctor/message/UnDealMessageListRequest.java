/*
 * Fetches the doctor's pending messages and replaces the local pending-message store with them.
 * Each returned item is inserted through PushMessageDaoImpl, and items of type "2" or "4" are also
 * passed to NewDBHelper. The result is announced with a broadcast, not a Handler (the base gets a
 * null Handler). The broadcast carries isSuccess and a reason, and receivers refresh from it.
 */
package com.zenvator.doctor.message;

import android.content.Context;
import android.content.Intent;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.db.impl.NewDBHelper;
import com.zenvator.doctor.db.impl.PushMessageDaoImpl;
import com.zenvator.doctor.request4.JsonRequest;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.utils.LogFileWriter;
import com.zenvator.doctor.utils.ScreenUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnDealMessageListRequest extends JsonRequest {

    private Context context;

    public UnDealMessageListRequest(Context context) {
        // Passing no Handler means results reach the UI only through sendRefreshBroadcast.
        super(null, context);
        this.context = context;
    }

    @Override
    protected void onSuccess(String result) {
        // The raw server response is appended to the app's log file before it is parsed.
        MobileMedicalApplication.getInstance().fileHelper.appendLog(ScreenUtils.format("获取新消息接口返回:" + result), LogFileWriter.logFileName);
        try {
            JSONObject jObj = new JSONObject(result);
            // get throws JSONException when "code" is missing, which ends in a failure broadcast.
            Object status = jObj.get("code");
            // equals on the raw Object only matches a JSON string "000000". Any other code returns
            // early, with no broadcast and the local store left as it was.
            if (!"000000".equals(status)) {
                return;
            }
            // The local pending list is cleared before parsing, so it mirrors the server. If an
            // item fails to parse partway through, only the items before it stay stored.
            PushMessageDaoImpl.getInstance(context).deleteAllUndealMessage();
            JSONArray jsonArray = jObj.optJSONArray("data");
            if (jsonArray != null && jsonArray.length() != 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each array element is re-parsed from its string form, so elements must be
                    // JSON objects.
                    JSONObject item = new JSONObject(jsonArray.getString(i));
                    PushMessageDaoImpl.getInstance(context).insertPushMsgByJSON(item);
                    // 如果是问诊消息会话
                    if ("2".equals(item.optString("msgBiztype"))) {
                        saveConsultMessage(item);
                    }
                    if ("4".equals(item.optString("msgBiztype"))) {
                        saveInterviewMessage(item);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse error is reported as a failed refresh, with the exception text as the
            // reason.
            sendRefreshBroadcast(false, e.getMessage());
            return;
        }
        // Also reached when "data" is missing or empty, so an empty server list still counts as
        // success after the local list is cleared.
        sendRefreshBroadcast(true, "");
    }

    @Override
    protected void onFailure(int errCode, String errMsg) {
        sendRefreshBroadcast(false, errMsg);
    }

    @Override
    public String getApiPath() {
        return "message-controller-web/message/doctor/getUnDealMessageList";
    }

    @Override
    public String getBizParams() {
        JSONObject body = new JSONObject();
        try {
            // The stored uid is sent as doctorId, so the user must be logged in for the list to
            // belong to the right doctor.
            body.put("doctorId", new UserPreferencesSource(context).getUid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body.toString();
    }

    @Override
    public String getAttach() {
        return null;
    }

    private void saveConsultMessage(JSONObject item) {
        final NewDBHelper db = NewDBHelper.getInstance(context);
        db.saveConsultMessageWithJSONObject(item, context);
    }

    private void saveInterviewMessage(JSONObject item) {
        final NewDBHelper db = NewDBHelper.getInstance(context);
        db.saveInterviewAndPatient(item, context);
    }

    /**
     * Receivers listen for this action and read the boolean extra "isSuccess" and the text extra
     * "why". why is "" on success.
     */
    private void sendRefreshBroadcast(boolean state, String why) {
        Intent broadcast = new Intent("zenvator_BroadcastReceiver_newpushmessagerefresh_doctor");
        broadcast.putExtra("isSuccess", state);
        broadcast.putExtra("why", why);
        context.sendBroadcast(broadcast);
    }
}
