/*
 * Sends a friend request to the server and reports the outcome to the caller's Handler as Message
 * codes. The caller sets the target id and note with setFriendApply before the request runs, and
 * getParams turns them into a JSON body. onSuccess reads the reply's code, msg and data fields and
 * picks the message code from the reply code. onError reports transport failures as 1085 with
 * readable text.
 */
package com.zenvator.doctor.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.net.JsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请添加好友接口
 */
public class AddFriendRequest extends JsonRequest {

	private String friendId, applyMessage;
	private Handler handler;

	public AddFriendRequest(Handler handler, Context context) {
		super(handler, context);
		this.handler = handler;
		this.context = context;
		userStore = new UserPreferencesSource(context);
	}

	public Context context;
	private UserPreferencesSource userStore = null;

	@Override
	public String getApiPath() {
		return "doctor/myFriends/addFriendApply";
	}

	@Override
	protected void onError(int errorCode, String errorMsg) {
		if (handler != null) {
			Message message = new Message();
			message.what = 1085;
			// Null, empty or the literal text "null" all fall back to the connect_faile string
			// resource, so obj always carries displayable text.
			if (errorMsg != null && !"".equals(errorMsg) && !"null".equals(errorMsg)) {
				message.obj = errorMsg;
			} else {
				message.obj = MobileMedicalApplication.getInstance()
						.getStringResources(R.string.connect_faile);
			}
			handler.sendMessage(message);
		}
	}

	@Override
	protected void onSuccess(String responseString) {
		String strCode = "", msg = "", jsonpData = "";
		// If the body is not JSON, the three values stay empty, no specific code matches, and the
		// else branch sends 1085 with an empty message.
		try {
			JSONObject jsonObject = new JSONObject(responseString);
			strCode = jsonObject.optString("code");
			jsonpData = jsonObject.optString("data");
			msg = jsonObject.optString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (strCode.equals("000000")) {
			handler.sendMessage(handler.obtainMessage(1084));
		} else if (strCode.equals("IB4010") || strCode.equals("IB4020")) {
			Message message = Message.obtain();
			message.what = 1086;
			message.obj = msg;
			handler.sendMessage(message);
		} else if("500000".equals(strCode)) {
			// The data field is parsed as its own JSON object, and its status is saved in the user
			// preferences only when non-empty. 1134 is sent with that status even when parsing
			// failed, in which case the status is empty.
			String status = "";
			try {
				JSONObject dataJson = new JSONObject(jsonpData);
				status = dataJson.optString("status");
				if (!TextUtils.isEmpty(status) && null != userStore) {
					userStore.putStatus(status);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			handler.sendMessage(handler.obtainMessage(1134, status));
		} else {
			Message message = Message.obtain();
			message.what = 1085;
			message.obj = msg;
			handler.sendMessage(message);
		}
	}

	public void setFriendApply(String friendId, String applyMessage) {
		this.friendId = friendId;
		this.applyMessage = applyMessage;
	}

	@Override
	public String getParams() {
		JSONObject json = new JSONObject();
		try {
			json.put("friendId", friendId);
			json.put("applyMessage", applyMessage);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
