/*
 * Builds and handles a complaint submission sent to the patient service address. A caller first
 * fills the fields through one of the two setters; the base request then asks getUrl and
 * getPayloadParam for the target and body, and routes the reply to onSuccess or onFailure. Both
 * callbacks report only through the shared handler: what 1005 carries the response data string,
 * and what 1006 carries an error text.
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
 * 投诉
 */
public class ComplaintAddRequest extends BaseHttpRequest {

	private Handler handler;
	// 投诉类型被投诉者id 被投诉者类型 投诉内容
	private String compType;
	private String comperdId;
	private String compContent;
	private String comperdType;
	
	private Context context;

	public ComplaintAddRequest(Context context, Handler handler) {
		super(handler, context);
		this.handler = handler;
		this.context = context;

	}

	@Override
	public String getUrl() {
		return MobileMedicalApplication.getInstance().SERVICE_ADDRESS_PATIENT;
	}

	@Override
	protected void onFailure(int statusCode, String error) {
		Message msg = new Message();
		msg.what = 1006;
		// A null, empty or literal "null" error is replaced by the connect_faile string resource,
		// so the handler gets readable text rather than a blank.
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
		// If the response is not valid JSON, the exception is swallowed and code stays empty, so
		// control falls to the 1006 branch with an empty message.
		if ("200".equals(code)) {
			handler.sendMessage(handler.obtainMessage(1005, data));
		} else {
			handler.sendMessage(handler.obtainMessage(1006, message));
		}
	}

	/**
	 * Sets comperdId to an empty string, so the payload carries only compType and compContent and
	 * leaves out comperdType.
	 */
	public void setTypeAndContent(String compType, String compContent) {
		this.compType = compType;
		this.compContent = compContent;
		this.comperdId = "";
	}
	
	public void setComplaintDetails(String compType, String comperdId, String compContent, String comperdType) {
		this.compType = compType;
		this.comperdId = comperdId;
		this.compContent = compContent;
		this.comperdType = comperdType;
	}

	@Override
	public String getPayloadParam() {
		JSONObject jsonData = new JSONObject();
		JSONObject jsonPayload = new JSONObject();

		JSONObject jsonModel = new JSONObject();

		try {
			// comperdId is compared against the empty string, so a comperdId left null because no
			// setter ran takes the second branch and puts all four keys.
			if("".equals(comperdId)){
				jsonModel.put("compType", compType);
				jsonModel.put("compContent", compContent);
			} else {
				jsonModel.put("compType", compType);
				jsonModel.put("comperdId", comperdId);
				jsonModel.put("compContent", compContent);
				jsonModel.put("comperdType", comperdType);
			}
			
			jsonData.put("model", jsonModel);
			jsonPayload.put("servicecode", "IComplaintService_add");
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
