/*
 * Asks the user security service to send a password reset code to a phone number, as a
 * non-multipart form request. handleResponse must be called first: it stores the phone and stamps
 * the current time, which the base request reads back through getParams and getRequestType.
 * Replies are compared with the inherited codeNormal value and posted as what 1005 or 1006 with
 * the msg text.
 */
package com.zenvator.doctor.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.net.FormRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能说明：重置密码获取验证码
 */
public class ResetCodeRequest extends FormRequest {

	private String timestamp;
	private Handler handler;
	private String phone;
	private Context context;

	public ResetCodeRequest(Context context, Handler handler) {
		super(handler, context);
		this.handler = handler;
		this.context = context;
	}

	@Override
	public String getUrl() {
		// The USER_SECURITY_PORT constant is joined to the path with no separator between them.
		return "https://" + MobileMedicalApplication.USER_SECURITY_PORT + "m/user/password/reset/code";
	}

	@Override
	public String getParams() {
		return phone;
	}

	/** 请求错误 */
	@Override
	protected void onError(int errorCode, String errorMsg) {
		Message msg = new Message();
		msg.what = 1006;
		if (errorMsg != null && !"".equals(errorMsg) && !"null".equals(errorMsg)) {
			msg.obj = errorMsg;
		} else {
			msg.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
		}
		handler.sendMessage(msg);
	}

	/** 请求成功 */
	@Override
	protected void onSuccess(String json) {
		String message = "";
		String code = "";
		try {
			JSONObject jsonObject = new JSONObject(json);
			code = jsonObject.optString("code");
			jsonObject.optString("data");
			message = jsonObject.optString("msg");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (codeNormal.equals(code)) {
			handler.sendMessage(handler.obtainMessage(
					1005, message));
		} else {
			handler.sendMessage(handler.obtainMessage(
					1006, message));
		}
	}

	@Override
	public boolean isMultipart() {
		return false;
	}

	@Override
	public String getRequestType() {
		return timestamp;
	}

	/**
	 * Before this runs, both phone and timestamp are null, so getParams and getRequestType would
	 * return null.
	 */
	public void handleResponse(String phone) {
		this.phone = phone;
		timestamp = getClientHeader();
	}

	public String getClientHeader() {
		return String.valueOf(System.currentTimeMillis());
	}

}
