/*
 * Requests all second-level departments from the patient service address, not the doctor address,
 * and forwards the result to the Handler. The payload carries only servicecode and plant, with no
 * data section, so no parameters need to be set before sending. A "200" reply sends the raw data
 * string, unparsed, as what 1005. Other codes and transport failures send a text as 1006.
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
 * 查询二级科室列表
 */
public class SecondRoomListRequest extends BaseHttpRequest {

	private Handler handler;
	private Context context;

	public SecondRoomListRequest(Handler handler, Context context) {
		super(handler, context);
		this.handler = handler;
		this.context = context;
	}

	@Override
	public String getUrl() {
		return MobileMedicalApplication.getInstance().SERVICE_ADDRESS_PATIENT;
	}

	@Override
	protected void onFailure(int statusCode, String content) {
		Message msg = new Message();
		msg.what = 1006;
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
		String info = "";
		String message = "";
		try {
			JSONObject obj = new JSONObject(content);
			code = obj.optString("code");
			info = obj.optString("data");
			message = obj.optString("message");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// A body that is not JSON leaves code as "" and ends here as 1006 with an empty message.
		if ("200".equals(code)) {
			handler.sendMessage(handler.obtainMessage(1005, info));
		} else {
			handler.sendMessage(handler.obtainMessage(1006, message));
		}

	}

	@Override
	public String getAttachValue() {
		return null;
	}

	@Override
	public String getPayloadParam() {
		JSONObject param = new JSONObject();
		JSONObject header = new JSONObject();
		try {
			header.put("servicecode", buildRequestHeader());
			header.put("plant", "ANDROID");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return header.toString();
	}

	/**
	 * Supplies the fixed service name that getPayloadParam writes under servicecode.
	 */
	public String buildRequestHeader() {
		return "IHospitalRoomService_findAllSecondroom";
	}

}
