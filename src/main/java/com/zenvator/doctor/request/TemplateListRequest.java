/*
 * Fetches every template from the doctor service address. The payload is fixed: a service code,
 * the platform, and a data object holding an empty model, so no setter is needed before the base
 * request sends it. A "200" reply posts what 1005 with the raw data string for the handler to
 * parse. Any other code, or a body that fails to parse, posts what 1006 with the server message,
 * and transport failures post 1006 with the error or a fallback string.
 */
package com.zenvator.doctor.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.net.BaseHttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询全部模板
 */
public class TemplateListRequest extends BaseHttpRequest {

	private Handler handler;

	private Context context;

	public TemplateListRequest(Context context, Handler handler) {
		super(handler, context);
		this.handler = handler;
		this.context = context;

	}

	@Override
	public String getUrl() {
		return MobileMedicalApplication.getInstance().SERVICE_ADDRESS_DOCTOR;
	}

	@Override
	protected void onFailure(int statusCode, String error) {
		Message msg = new Message();
		msg.what = 1006;
		if (error != null && !"".equals(error) && !"null".equals(error)) {
			msg.obj = error;
		} else {
			msg.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
		}
		handler.sendMessage(msg);
	}

	@Override
	protected void onSuccess(String response) {
		String data = "";
		String code = "";
		String message = "";
		new JSONObject();
		try {
			JSONObject jsonObj = new JSONObject(response);
			data = jsonObj.optString("data");
			code = jsonObj.optString("code");
			message = jsonObj.optString("message");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if ("200".equals(code)) {
			Message m = new Message();
			m.obj = data;
			m.what = 1005;
			handler.sendMessage(m);
		} else {
			handler.sendMessage(handler.obtainMessage(1006, message));
		}
	}

	@Override
	public String getPayloadParam() {
		JSONObject jsonData = new JSONObject();
		JSONObject jsonPayload = new JSONObject();
		JSONObject jsonModel = new JSONObject();
		try {
			// The model is sent as an empty object, giving "data":{"model":{}} in the body.
			jsonData.put("model", jsonModel);
			jsonPayload.put("servicecode", "ITemplateService_getAlltemplate");
			jsonPayload.put("plant", "ANDROID");
			jsonPayload.put("data", jsonData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonPayload.toString();

	}

	@Override
	public String getAttachValue() {
		return null;
	}

}
