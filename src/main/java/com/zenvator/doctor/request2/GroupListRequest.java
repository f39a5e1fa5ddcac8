/*
 * Loads the doctor's group list and delivers it to the handler as GroupBean objects. An empty JSON
 * body is sent to the group-list path. onSuccess sends 1005 with the list on code "000000", and
 * 1006 with the server msg on any other code. JSON errors are routed to onError, which sends 1006
 * with the connection-failure text when no message is given.
 */
package com.zenvator.doctor.request2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.net.JsonRequest;
import com.zenvator.doctor.model.GroupBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupListRequest extends JsonRequest {
    private Handler handler;
    private Context context;

    public GroupListRequest(Handler handler, Context context) {
        super(handler, context);
        this.handler = handler;
        this.context = context;
    }

    @Override
    public String getParams() {
        JSONObject jobj = new JSONObject();
        return jobj.toString();
    }

    @Override
    public String getApiPath() {
        return "doctor/find/groupList";
    }

    @Override
    protected void onError(int i, String msg) {
        if (handler != null) {
            Message messg = new Message();
            // The handler receives 1006 for transport errors, parse errors and server-side
            // rejections alike, so obj is the only way to tell them apart.
            messg.what = 1006;
            if (msg == null || "".equals(msg) || "null".equals(msg)) {
                messg.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
            } else {
                messg.obj = msg;
            }
            handler.sendMessage(messg);
        }

    }

    @Override
    protected void onSuccess(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            // getString throws if code or data is absent; msg is optional and defaults to empty.
            String code = jsonObject.getString("code");
            String data = jsonObject.getString("data");
            String msg = jsonObject.optString("msg");
            List<GroupBean> groupList = new ArrayList<>();
            if ("000000".equals(code)) {
                jsonObject = new JSONObject(data);
                // A missing list gives "" here, which throws and is reported through onError as
                // 1006.
                JSONArray jsonArray = new JSONArray(jsonObject.optString("list"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.optJSONObject(i);
                    GroupBean group = new GroupBean();
                    group.setId(json.optString("groupId"));
                    // The short name and logo come from groupAbbreviation and logoUrl, which are
                    // different keys from those read by GroupExitCheckRequest.
                    group.setShortName(json.optString("groupAbbreviation"));// 简称
                    group.setHeadSculpture(json.optString("logoUrl"));
                    group.setPatientCount(json.optString("peopleCount"));
                    groupList.add(group);
                }
                // 1005 carries the List<GroupBean>, which is empty when the array is empty.
                handler.sendMessage(handler.obtainMessage(1005, groupList));
            } else if ("300000".equals(code)) {
                // The "300000" and default branches behave the same: 1006 with the server msg as
                // obj, which may be "" if msg is absent.
                handler.sendMessage(handler.obtainMessage(1006, 0, 0, msg));
            } else {
                handler.sendMessage(handler.obtainMessage(1006, 0, 0, msg));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onError(0, null);
        }
    }
}
