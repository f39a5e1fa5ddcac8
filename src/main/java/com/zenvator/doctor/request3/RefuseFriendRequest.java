/*
 * Sends a refusal of a friend request to the doctor service address as one JSON body and reports
 * the outcome to the caller's Handler. setRefuseInfo must be called before the body is built,
 * because getPayloadParam reads its four stored fields. The reply then arrives in onSuccess or
 * onFailure, which turn it into a Handler message.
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
 * 拒绝好友申请. Same envelope as AgreeFriendRequest plus the refuse reason. "200" posts 1088,
 * "101" 1007 and "01" 1008 with the server text, anything else and failures 1089.
 */
public class RefuseFriendRequest extends BaseHttpRequest {

	private String doctorId;
	private String messageId;
	private String reason;
	private String friendId;
	private Handler handler;

	public RefuseFriendRequest(Handler handler, Context context) {
		super(handler, context);
		this.handler = handler;
	}

	@Override
	public String getUrl() {
		return MobileMedicalApplication.getInstance().SERVICE_ADDRESS_DOCTOR;
	}

	/**
	 * friendId goes into the body as uid and messageId as id.
	 */
	public void setRefuseInfo(String doctorId, String messageId, String reason, String friendId) {
		this.doctorId = doctorId;
		this.messageId = messageId;
		this.reason = reason;
		this.friendId = friendId;
	}

	@Override
	protected void onFailure(int statusCode, String content) {
		Message msg = new Message();
		msg.what = 1089;
		// An empty body or the literal text "null" is replaced by the connect-failure string, so
		// the handler still gets readable text with 1089.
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
		// If the body is not valid JSON, the catch leaves code as "", which falls through to 1089
		// with an empty message.
		try {
			JSONObject obj = new JSONObject(content);
			code = obj.optString("code");
			message = obj.optString("message");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if ("200".equals(code)) {
			handler.sendMessage(handler.obtainMessage(1088));
		} else if ("101".equals(code)) {
			handler.sendMessage(handler.obtainMessage(1007, message));
		} else if ("01".equals(code)) {
			handler.sendMessage(handler.obtainMessage(1008, message));
		} else {
			handler.sendMessage(handler.obtainMessage(1089, message));
		}
	}

	@Override
	public String getAttachValue() {
		return null;
	}

	@Override
	public String getPayloadParam() {
		// Builds {servicecode, plant, data: {model: {doctorId}, doctorMessage: {id, uid,
		// refuseReason}}}. A field still null because setRefuseInfo was not called is left out,
		// since JSONObject.put with a null value removes the key.
		JSONObject header = new JSONObject();
		JSONObject data = new JSONObject();
		JSONObject model = new JSONObject();
		JSONObject doctorMessage = new JSONObject();
		try {
			model.put("doctorId", doctorId);
			doctorMessage.put("id", messageId);
			doctorMessage.put("uid", friendId);
			doctorMessage.put("refuseReason", reason);
			data.put("model", model);
			data.put("doctorMessage", doctorMessage);
			header.put("servicecode", buildRequestHeader());
			header.put("plant", "ANDROID");
			header.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return header.toString();
	}

	/**
	 * This string is sent as servicecode.
	 */
	public String buildRequestHeader() {
		return "IFriendService_refuseAddFriend";
	}
}
