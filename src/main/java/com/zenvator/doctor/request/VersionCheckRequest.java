/*
 * Asks the server whether an app update is available and passes the answer to the caller's
 * Handler. getParams sends a single update field built from the force flag or the session's update
 * values. onSuccess sends 1032 with the reply's data text for codes 000000, 200001 and 200002, and
 * 1033 with the msg text for any other code. onError sends 1033 with the error text or a fallback
 * string.
 */
package com.zenvator.doctor.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.net.JsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本更新
 */
public class VersionCheckRequest extends JsonRequest {
	private Handler handler;
	private Context context;
	
	public VersionCheckRequest(Handler handler, Context context, boolean forceUpdateFlag) {
		super(handler, context);
		this.handler = handler;
		this.context = context;
		this.forceUpdateFlag = forceUpdateFlag;
	}
	
	@Override
	public String getApiPath() {
		return "version/check/update";
	}

	@Override
	protected void onError(int errorCode, String errorMsg) {
		Message message = new Message();
		message.what = 1033;
		if (errorMsg != null && !"".equals(errorMsg) && !"null".equals(errorMsg)) {
			message.obj = errorMsg;
		} else {
			message.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
		}
		handler.sendMessage(message);
	}

	@Override
	protected void onSuccess(String responseString) {
		String code = "", updateJson = "", message = "";
		try {
			JSONObject object = new JSONObject(responseString);
			code = object.optString("code");
			message = object.optString("msg");
			updateJson = object.optString("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// 200001 and 200002 are handled the same way as 000000, so the handler receives the data
		// text for all three and cannot tell them apart by message code.
		if ("000000".equals(code)) {
			//获取到更新信息
			Message message2 = new Message();
			message2.what = 1032;
			message2.obj = updateJson;
			handler.sendMessage(message2);
		} else if ("200002".equals(code) || "200001".equals(code)) {
			Message message2 = new Message();
			message2.what = 1032;
			message2.obj = updateJson;
			handler.sendMessage(message2);
		} else {
			Message message2 = new Message();
			message2.what = 1033;
			message2.obj = message;
			handler.sendMessage(message2);
		}
	}
	
	/**
	 * With the force flag set, the value is "1". Otherwise it is the session's update base,
	 * followed by a comma and the suffix when the suffix is non-empty. For example, base "5" and
	 * suffix "2" give "5,2", and base "5" with an empty suffix gives "5".
	 */
	private String buildParams() {
		String update;
		if (forceUpdateFlag) {
			update = "1";
		} else {
			String version = session.getUpdateSuffix();
			if (TextUtils.isEmpty(version)) {
				update = session.getUpdateBase();
			} else {
				update = session.getUpdateBase() + "," + version;
			}
		}
		return update;
	}

	@Override
	public String getParams() {
		JSONObject param = new JSONObject();
		try {
			param.put("update", buildParams());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return param.toString();
	}
}
