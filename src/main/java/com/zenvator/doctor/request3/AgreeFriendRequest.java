/*
 * Accepts a friend application through the doctor service and maps the reply onto Handler
 * messages. setDoctorAndFriend must be called first. getPayloadParam puts the doctor id under
 * data.model and the message id and friend id under data.doctorMessage, and takes the service name
 * from buildRequestHeader. A "200" reply sends an empty what 1086. Codes "101" and "01" forward
 * the server message as 1007 and 1008. Every other code ends in 1087, and a transport failure also
 * ends in 1087.
 */
package com.zenvator.doctor.request3;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.net.BaseHttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同意好友申请
 */
public class AgreeFriendRequest extends BaseHttpRequest {

	private String doctorId;
	private String messageId;
	private String friendId;
	private Handler handler;
	private Context context;

	public AgreeFriendRequest(Handler handler, Context context) {
		super(handler, context);
		this.handler = handler;
		this.context = context;
	}

	@Override
	public String getUrl() {
		return MobileMedicalApplication.getInstance().SERVICE_ADDRESS_DOCTOR;
	}

	@Override
	protected void onFailure(int statusCode, String content) {
		Message msg = new Message();
		msg.what = 1087;
		// A blank or "null" failure body is replaced with the localized connection failure text.
		if (content == null || "".equals(content) || "null".equals(content)) {
			msg.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
		} else {
			msg.obj = content;
		}
		handler.sendMessage(msg);
	}

	@Override
	protected void onSuccess(String content) {

		String code = "";
		String message = "";
		try {
			JSONObject obj = new JSONObject(content);
			code = obj.optString("code");
			message = obj.optString("message");
			obj.optString("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// code starts as "" and is only replaced by optString, which does not return null, so
		// equals can be called on it directly.
		if (code.equals("200")) {
			handler.sendMessage(handler.obtainMessage(1086));
		} else if ("101".equals(code)) {
			Message msg = new Message();
			msg.what = 1007;
			msg.obj = message;
			handler.sendMessage(msg);
		} else if ("01".equals(code)) {
			Message msg = new Message();
			msg.what = 1008;
			msg.obj = message;
			handler.sendMessage(msg);
		} else {
			// This 1087 carries no obj, while the one from onFailure always carries a text.
			handler.sendMessage(handler.obtainMessage(1087));
		}

	}

	public void setDoctorAndFriend(String doctorId, String messageId, String friendId) {
		this.doctorId = doctorId;
		this.messageId = messageId;
		this.friendId = friendId;
	}

	@Override
	public String getAttachValue() {
		return null;
	}

	@Override
	public String getPayloadParam() {
		JSONObject servicecode = new JSONObject();
		JSONObject header = new JSONObject();
		JSONObject data = new JSONObject();
		JSONObject jsonDoctorMessage = new JSONObject();
		try {
			servicecode.put("doctorId", doctorId);
			jsonDoctorMessage.put("id", messageId);
			jsonDoctorMessage.put("uid", friendId);
			data.put("model", servicecode);
			data.put("doctorMessage", jsonDoctorMessage);
			header.put("servicecode", buildRequestHeader());
			header.put("plant", "ANDROID");
			header.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return header.toString();
	}

	/**
	 * Supplies the fixed service name that getPayloadParam writes under the envelope's servicecode
	 * key.
	 */
	public String buildRequestHeader() {
		return "IFriendService_agreeAddFriend";
	}

}
