/*
 * Requests one page of the doctor's orders from the doctor service address and relays the outcome
 * through a handler. setPageParams must run before the base request calls getPayloadParam;
 * otherwise id is null and pageSize is 0. A reply whose code is "200" posts what 1005 with the raw
 * data string. Any other code, or an unparsable body, posts what 1006 with the server message, and
 * a transport failure posts 1006 with the error or a fallback string.
 */
package com.zenvator.doctor.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.net.BaseHttpRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医生订单列表
 */
public class DocOrderListRequest extends BaseHttpRequest {

	private Handler handler;
	private String id;
	private int pageSize;

	private Context context;

	public DocOrderListRequest(Context context, Handler handler) {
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
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject jsonObj = new JSONObject(response);
			data = jsonObj.optString("data");
			code = jsonObj.optString("code");
			message = jsonObj.optString("message");
			map.put("code", code);
			map.put("data", data);
			map.put("message", message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if ("200".equals(code)) {
			handler.sendMessage(handler.obtainMessage(
					1005, data));
		} else {
			// A body that fails to parse leaves code empty, so it lands here with an empty
			// message; arg1 and arg2 are both set to zero.
			handler.sendMessage(handler.obtainMessage(
					1006, 0, 0, message));
		}
	}

	@Override
	public String getPayloadParam() {
		// The body nests as {"servicecode": ..., "plant": "ANDROID", "data": {"page": {"pagesize":
		// N}, "model": {"id": id}}}. For example, setPageParams(10, "d1") yields pagesize 10 and
		// id "d1".
		JSONObject jsonPage = new JSONObject();
		JSONObject jsonData = new JSONObject();
		JSONObject jsonPayload = new JSONObject();
		JSONObject jsonModel = new JSONObject();
		try {
			jsonModel.put("id", this.id);
			jsonPage.put("pagesize", this.pageSize);
			jsonData.put("page", jsonPage);
			jsonData.put("model", jsonModel);
			jsonPayload.put("servicecode", buildRequestHeader());
			jsonPayload.put("plant", "ANDROID");
			jsonPayload.put("data", jsonData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonPayload.toString();

	}

	public void setPageParams(int pageSize, String id) {
		this.pageSize = pageSize;
		this.id = id;

	}

	@Override
	public String getAttachValue() {
		return null;
	}

	public String buildRequestHeader() {
		return "IOrderService_findDocOrder";
	}

}
