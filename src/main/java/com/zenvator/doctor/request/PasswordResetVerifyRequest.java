/*
 * Posts the data for the password reset verification step to a fixed HTTPS address and reports the
 * result to the caller's Handler. setVerifyParams stores the data and target and records the
 * current time, which getRequestType later returns, so it must be called before the request is
 * built. onSuccess sends 1082 when the reply code equals codeNormal and 1083 otherwise, with the
 * reply's msg text. onError sends 1006.
 */
package com.zenvator.doctor.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.net.FormRequest;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置密码验证接口
 */
public class PasswordResetVerifyRequest extends FormRequest {
	private Handler handler;
	private String verifyData, codeTo, timestamp;
	public PasswordResetVerifyRequest(Context context, Handler handler) {
		super(handler, context);
		this.handler = handler;
		this.context = context;
	}
	private Context context;
	
	@Override
	protected void onError(int errorCode, String errorMsg) {
		Message message = new Message();
		message.what = 1006;
		if (errorMsg != null && !"".equals(errorMsg) && !"null".equals(errorMsg)) {
			// Null, empty or literal "null" error text falls back to the connect_faile resource
			// string.
			message.obj = errorMsg;
		} else {
			message.obj = MobileMedicalApplication.getInstance().getStringResources(
							R.string.connect_faile);
		}
		handler.sendMessage(message);
	}

	@Override
	protected void onSuccess(String responseString) {
		String dataString = "";
		String code = "", message = "";
		try {
			JSONObject jsonObject = new JSONObject(responseString);
			code = jsonObject.optString("code");
			dataString = jsonObject.optString("data");
			message = jsonObject.optString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (codeNormal.equals(code)) {
			handler.sendMessage(handler.obtainMessage(1082, message));
		} else {
			handler.sendMessage(handler.obtainMessage(1083, message));
		}
	}

	public void setVerifyParams(String verifyData, String codeTo) {
		this.codeTo = codeTo;
		this.verifyData = verifyData;
		// The timestamp is taken when the parameters are set, not when the request is sent.
		this.timestamp = getClientHeader();
	}
	
	@Override
	public boolean isMultipart() {
		return false;
	}

	@Override
	public String getRequestType() {
		return timestamp;
	}

	@Override
	public String getUrl() {
		return "https://" + MobileMedicalApplication.USER_SECURITY_PORT + "m/user/password/reset/verify";
	}

	@Override
	public String getParams() {
		// Returns an empty string if building the JSON throws, because data is assigned only after
		// both puts succeed.
		String data = "";
		JSONObject param = new JSONObject();
		try {
			param.put("codeTo", codeTo);
			param.put("data", verifyData);
			data = param.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
	
	
	/**
	 * Returns the current time as epoch milliseconds written in decimal digits.
	 */
	public  String getClientHeader() {
		Calendar calendar0 = Calendar.getInstance();
		Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("GMT+08"));
		calendar.setTimeInMillis(calendar0.getTimeInMillis());
		return String.valueOf(calendar.getTimeInMillis());
	}
}
