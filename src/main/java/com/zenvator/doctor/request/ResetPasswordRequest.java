/*
 * Changes the signed-in user's password through the user security service. The constructor
 * captures a timestamp, opens user preferences and reads the uid, so these are fixed when the
 * object is created. setPasswords must then supply both passwords before the base request asks for
 * getParams. The body is a JSON object holding the uid and MD5 hex digests of both passwords,
 * encrypted with the stored session secret, and replies fan out to handler codes 1009 to 1012.
 */
package com.zenvator.doctor.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.net.FormRequest;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.utils.KeyType;
import com.zenvator.doctor.utils.SecurityUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能说明：重置密码
 */
public class ResetPasswordRequest extends FormRequest {

	private String timestamp;
	private Handler handler;
	private String oldPassword;
	private String newPassword;
	private UserPreferencesSource userStore;
	private String userId;
	private Context context;

	public ResetPasswordRequest(Context context, Handler handler) {
		super(handler, context);
		this.handler = handler;
		this.context = context;
		timestamp = currentTimestamp();
		userStore = new UserPreferencesSource(context);
		userId = userStore.getUid();
	}

	@Override
	public String getUrl() {
		return "https://" + MobileMedicalApplication.USER_SECURITY_PORT + "m/user/password/reset";
	}

	@Override
	public String getParams() {
		JSONObject json = new JSONObject();
		String constentEncrypt = "";
		try {
			json.put("uid", userId);
			json.put("opw", DigestUtils.md5Hex(oldPassword));
			json.put("npw", DigestUtils.md5Hex(newPassword));
			constentEncrypt = SecurityUtils.encrypt(json.toString(),
					userStore.getSessionSecret(), KeyType.KEYBASE64);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return constentEncrypt;
	}

	/** 请求错误 */
	@Override
	protected void onError(int errorCode, String errorMsg) {
		Message msg = new Message();
		// Transport errors share what 1010 with the unmatched-code case in onSuccess, not the 1006
		// used by the other requests.
		msg.what = 1010;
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
		// codeNormal posts 1009, "103002" posts 1011 and "000002" posts 1012. Every other code
		// posts 1010, including the empty code left by an unparsable body.
		if (codeNormal.equals(code)) {
			handler.sendMessage(handler.obtainMessage(
					1009, message));
		} else if("103002".equals(code)) {
			handler.sendMessage(handler.obtainMessage(
					1011, message));
		} else if("000002".equals(code)){
			handler.sendMessage(handler.obtainMessage(
					1012, message));
		} else {
			handler.sendMessage(handler.obtainMessage(
					1010, message));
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

	public void setPasswords(String oldPassword, String newPassword) {
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
	}

	public String currentTimestamp() {
		Calendar current = Calendar.getInstance();
		Calendar beijingCalendar = new GregorianCalendar(TimeZone.getTimeZone("GMT+08"));
		// getTimeInMillis returns epoch milliseconds, which do not depend on the calendar's zone,
		// so the result equals the current system time in milliseconds.
		beijingCalendar.setTimeInMillis(current.getTimeInMillis());
		return String.valueOf(beijingCalendar.getTimeInMillis());
	}

}
