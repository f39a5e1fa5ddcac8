/*
 * Requests IDoctorExportService_findDistinct from the general service address with no parameters
 * and reports the reply to the Handler given at construction. The payload is a fixed envelope of
 * servicecode, plant and an empty data object, so no setup call is needed before sending. On code
 * "200" the raw data string is passed on with what 1005. Any other code, or a connection failure,
 * yields 1006 with a message.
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
 * 筛选条件->出诊区域
 */
public class ExportDistinctRequest extends BaseHttpRequest {
	private Handler handler;
	@SuppressWarnings("unused")
	private Context context;

	public ExportDistinctRequest(Handler handle, Context context) {
		super(handle, context);
		this.handler = handle;
		this.context = context;
	}
	@Override
	public String getUrl() {
		return MobileMedicalApplication.getInstance().SERVICE_ADDRESS;
	}

	@Override
	protected void onFailure(int code, String msg) {
		Message message = new Message();
		message.what = 1006;
		if (msg != null && !"".equals(msg) && !"null".equals(msg))
			message.obj = msg;
		else
			message.obj = MobileMedicalApplication.getInstance()
					.getStringResources(R.string.connect_faile);
		handler.sendMessage(message);
	}

	@Override
	protected void onSuccess(String data) {
		String code = "";
		String result_data = "";
		String msg = "";
		try {
			JSONObject jsonObject = new JSONObject(data);
			// getString throws on a missing key, so the later reads are skipped. Without "data"
			// the message is lost too, and without "code" the result goes out as 1006 with an
			// empty text.
			code = jsonObject.getString("code");
			result_data = jsonObject.getString("data");
			msg = jsonObject.getString("message");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if ("200".equals(code)) {
			handler.sendMessage(handler.obtainMessage(1005, result_data));
		} else {
			handler.sendMessage(handler.obtainMessage(1006, msg));
		}
	}

	@Override
	public String getPayloadParam() {
		JSONObject payload = new JSONObject();
		JSONObject data = new JSONObject();
		JSONObject modelParams = new JSONObject();
		try {
			payload.put("servicecode", buildRequestHeader());
			payload.put("plant", "ANDROID");
			payload.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return payload.toString();
	}

	@Override
	public String getAttachValue() {
		return null;
	}

	public String buildRequestHeader() {
		return "IDoctorExportService_findDistinct";
	}
}
