/*
 * Fetches the doctor's system messages, maps each list entry to a SystemMessage and saves it
 * through the NewDBHelper singleton before signalling the caller's Handler. A 000000 code that
 * parses and saves sends what 1005 with the server msg, so the messages themselves are read from
 * the database. A different code sends 1006 with the msg, and an exception while parsing or saving
 * sends 1006 with an empty string.
 */
package com.zenvator.doctor.request.message;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.db.bean.SystemMessage;
import com.zenvator.doctor.db.impl.NewDBHelper;
import com.zenvator.doctor.net.JsonRequest;
import com.zenvator.doctor.utils.JsonBeanMapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的-系统消息
 */
public class SystemMessageRequest extends JsonRequest {

    private Handler handler;
    private Context context;

    public SystemMessageRequest(Handler handler, Context context) {
        super(handler, context);
        this.handler = handler;
        this.context = context;
    }

    @Override
    public String getApiPath() {
        return "doctor/system/msgList";
    }

    @Override
    protected void onError(int statusCode, String responseString) {
        Message msg = new Message();
        msg.what = 1006;
        // Empty, missing or literal "null" text is replaced by the connect_faile resource string.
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
            JSONObject json = new JSONObject(responseBody);
            code = json.optString("code");
            data = json.optString("data");
            msg = json.optString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The empty code left by an unparseable body fails this test and goes to the 1006 branch.
        if ("000000".equals(code)) {
            try {
            	JSONObject obj = new JSONObject(data);
                // An empty data object stores nothing yet still leads to 1005. A non-empty one
                // without a list array yields null here, and the exception that follows is caught
                // below.
                if (obj.length() > 0) {
                	JSONArray listList = obj.optJSONArray("list");
                    for (int i = 0; i < listList.length(); i++) {
                        JSONObject listObject = listList.optJSONObject(i);
                        SystemMessage systemMsgBean =  JsonBeanMapper.jsonToObject(listObject, SystemMessage.class);
                        // Each message is written as soon as it is mapped, so an exception later
                        // in the list keeps the earlier ones.
                        NewDBHelper.getInstance(context).saveSystemMessage(systemMsgBean, false);
                    }
                }
                handler.sendMessage(handler.obtainMessage(1005, msg));
            } catch (Exception e) {
            	// This path sends an empty string rather than the server msg, so the caller gets
            	// no text to show.
            	handler.sendMessage(handler.obtainMessage(1006, 0, 0, ""));
                e.printStackTrace();
            }
        } else {
            handler.sendMessage(handler.obtainMessage(1006, 0, 0, msg));
        }
    }

    @Override
    public String getParams() {

        JSONObject data = new JSONObject();
        return data.toString();
    }

}
