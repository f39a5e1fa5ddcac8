/*
 * Downloads the first-level leave-message list, saves each entry into the local database through
 * NewDBHelper, then signals the Handler. On code "000000" the entries are mapped to
 * HomeLeaveMessage with JsonBeanMapper and saved, then 1005 is sent with the reply text, not the
 * list. A failure during parsing or saving sends 1006 with "". Other codes, and onError, send 1006
 * with a text.
 */
package com.zenvator.doctor.request2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.net.JsonRequest;
import com.zenvator.doctor.db.bean.HomeLeaveMessage;
import com.zenvator.doctor.db.impl.NewDBHelper;
import com.zenvator.doctor.utils.JsonBeanMapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaveMessageListRequest extends JsonRequest {
    private Context context;
    private Handler handler;

    public LeaveMessageListRequest(Handler handler, Context context) {
        super(handler, context);
        this.handler = handler;
        this.context = context;
    }

    @Override
    public String getApiPath() {
        return "doctor/leavemessage/firstLevelList";
    }

    @Override
    protected void onError(int code, String error) {
        Message msg = new Message();
        msg.what = 1006;
        // A null, empty or literal "null" error text is replaced by the connect_faile string
        // resource.
        if (error == null || "".equals(error) || "null".equals(error)) {
            error = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
        }
        msg.obj = error;
        handler.sendMessage(msg);
    }

    @Override
    protected void onSuccess(String response) {
        String code = "";
        String data = "";
        String message = "";
        JSONObject reader = null;
        try {
            reader = new JSONObject(response);
            code = reader.optString("code");
            data = reader.optString("data");
            // The reply text comes from "msg", as in the other JsonRequest-based requests that
            // read it.
            message = reader.optString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("000000".equals(code)) {
            try {
                JSONObject clientobj = new JSONObject(data);
                // An empty data object skips the list loop but still counts as success and sends
                // 1005.
                if (clientobj.length() > 0) {
                    JSONArray client = clientobj.optJSONArray("list");
                    // The null check covers data that has no "list" array, so no entries are
                    // saved.
                    for (int i = 0; client != null && i < client.length(); i++) {
                        JSONObject obj = client.optJSONObject(i);
                        HomeLeaveMessage homeLeaveMessage = JsonBeanMapper.jsonToObject(obj, HomeLeaveMessage.class);
                        // Each entry is saved one at a time with the flag false, so entries saved
                        // before an exception stay in the database.
                        NewDBHelper.getInstance(context).saveHomeLeaveMessage(homeLeaveMessage, false);
                    }
                }
                // Only the reply text is sent; the parsed entries are not included in the message.
                handler.sendMessage(handler.obtainMessage(1005, message));
            } catch (Exception e){
                handler.sendMessage(handler.obtainMessage(1006, 0, 0, ""));
                e.printStackTrace();
            }
        } else {
            handler.sendMessage(handler.obtainMessage(1006, 0, 0, message));
        }
    }

    @Override
    public String getParams() {
        JSONObject headers = new JSONObject();
        // The request body is always "{}".
        return headers.toString();
    }
}
