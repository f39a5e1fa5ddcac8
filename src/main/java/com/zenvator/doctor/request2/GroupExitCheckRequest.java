/*
 * Requests the groups the doctor has exited and turns them into GroupBean objects for the handler.
 * The request body is an empty JSON object. onSuccess sends 1005 with the list on code "000000",
 * and 1006 with the server msg otherwise. Parse failures go through onError as 1006 with the
 * connection-failure text.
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

public class GroupExitCheckRequest extends JsonRequest {
	private Handler handler;
	private Context context;

	public GroupExitCheckRequest(Handler handler, Context context) {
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
		return "doctor/group/findExit";
	}

	@Override
	protected void onError(int i, String msg) {
		if (handler != null) {
			Message messg = new Message();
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
			// All three top-level reads use optString and cannot throw. Only the nested parses
			// below can fail.
			String code = jsonObject.optString("code");
			String data = jsonObject.optString("data");
			String msg = jsonObject.optString("msg");
			List<GroupBean> groupList = new ArrayList<>();
			if ("000000".equals(code)) {
				// A missing data field yields "", which fails to parse. The exception is printed
				// and the handler gets 1006.
				jsonObject = new JSONObject(data);
				// list is read as text and parsed again. A missing list gives "", which throws and
				// is reported through onError.
				JSONArray jsonArray = new JSONArray(jsonObject.optString("list"));
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json = jsonArray.optJSONObject(i);
					GroupBean group = new GroupBean();
					group.setId(json.optString("groupId"));
					group.setShortName(json.optString("abbreviation"));// 简称
					group.setHeadSculpture(json.optString("logo"));
					group.setPatientCount(json.optString("peopleCount"));
					groupList.add(group);
				}
				// 1005 carries the List<GroupBean>. An empty array still counts as success and
				// sends an empty list.
				handler.sendMessage(handler.obtainMessage(1005, groupList));
			} else if ("300000".equals(code)) {
				// Both non-success branches send 1006 with msg passed as is, so an absent msg
				// reaches the handler as "" rather than the connection-failure text.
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
