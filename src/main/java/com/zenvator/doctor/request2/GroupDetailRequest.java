/*
 * Looks up one group by its ID and returns the server's "data" text through the Handler. The
 * caller stores the ID with handleResponse before getParams builds the {"groupId": ...} body.
 * onSuccess sends 1005 with the data on code "000000" and 1006 with the server's "message" text
 * otherwise; onError also sends 1006.
 */
package com.zenvator.doctor.request2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.net.JsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据群组ID获取群组信息
 */
public class GroupDetailRequest extends JsonRequest {

	/**
	 * Unset until handleResponse is called; getParams reads it when building the body.
	 */
	private String groupId;

	private Handler handler;

	private Context context;

	/**
	 * 構造函數
	 *
	 * @param h
	 * @param c
	 */
	public GroupDetailRequest(Handler handler, Context context) {
		super(handler, context);
		this.handler = handler;
		this.context = context;
	}

	@Override
	public String getApiPath() {
		return "doctor/group/findByGroupId";
	}

	@Override
	protected void onError(int code, String message) {

		// Nothing is sent when handler is null; a null, empty or literal "null" message becomes
		// the connect_faile string.
		if (handler != null) {
			Message msg = new Message();
			msg.what = 1006;
			if (message != null && !"".equals(message)
					&& !"null".equals(message)) {
				msg.obj = message;
			} else {
				msg.obj = MobileMedicalApplication.getInstance()
						.getStringResources(R.string.connect_faile);
			}
			handler.sendMessage(msg);

		}

	}

	@Override
	protected void onSuccess(String respstr) {
		JSONObject jsonRes = new JSONObject();
		try {
			jsonRes = new JSONObject(respstr);
			String code = jsonRes.optString("code");

			String message = jsonRes.optString("message");

			String data = jsonRes.optString("data");
			// "300000" and every other non-success code take the same path: 1006 carrying the
			// "message" field, which is "" when the field is absent.
			if ("000000".equals(code)) {
				Message msg = new Message();

				msg.what = 1005;
				msg.obj = data;

				handler.sendMessage(msg);

			}else if ("300000".equals(code)) {
				Message msg = new Message();
				msg.what = 1006;
				msg.obj = message;
				handler.sendMessage(msg);
			} else {

				Message msg = new Message();
				msg.what = 1006;
				msg.obj = message;
				handler.sendMessage(msg);

			}
		} catch (JSONException e) {
			// A body that is not JSON is logged and sent to the handler as 1006 with connect_faile.
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 1006;
			msg.obj = MobileMedicalApplication.getInstance()
					.getStringResources(R.string.connect_faile);
			handler.sendMessage(msg);
		}

	}

	@Override
	public String getParams() {
		JSONObject json = new JSONObject();
		try {
			json.put("groupId", groupId);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * 设置群组ID
	 *
	 * @param groupId
	 */
	public void handleResponse(String groupId) {

		// Only stores the ID; the request body picks it up later in getParams.
		this.groupId = groupId;

	}

}
