/*
 * Updates a doctor's title. setTitle stores the chosen TitleBean, and getParams sends its title id
 * with the doctor id read from the user preferences. onSuccess sends 1005 with no payload when the
 * reply code is 000000, otherwise 1006 with the reply's message field. onError sends 1006 with the
 * error text, or with the connect_faile string when that text is null, empty or "null".
 */
package com.zenvator.doctor.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.net.JsonRequest;
import com.zenvator.doctor.model.TitleBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资质更新
 */
public class TitleUpdateRequest extends JsonRequest {

	private Handler handler;
	private TitleBean title;
	private UserPreferencesSource userStore;
	public TitleUpdateRequest(Context context, Handler handler) {
		super(handler, context);
		userStore = new UserPreferencesSource(context);
		this.handler = handler;
	}
	
	@Override
	public String getApiPath() {
		return "doctor/title/updateTitle";
	}

	@Override
	protected void onError(int errorCode, String errorMsg) {
		Message message = new Message();
		message.what = 1006;
		if (!TextUtils.isEmpty(errorMsg) && !"null".equals(errorMsg)) {
			message.obj = errorMsg;
		} else {
			message.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
		}
		handler.sendMessage(message);
	}

	public void setTitle(TitleBean title) {
		this.title = title;
	}

	@Override
	protected void onSuccess(String responseString) {
		String dataJson = "";
		String code = "", message = "";
		try {
			JSONObject jsonObject = new JSONObject(responseString);
			code = jsonObject.optString("code");
			dataJson = jsonObject.optString("data");
			message = jsonObject.optString("message");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// If the body is not JSON, code stays empty and 1006 is sent with an empty message.
		if ("000000".equals(code)) {
			handler.sendMessage(handler.obtainMessage(1005));
		} else {
			handler.sendMessage(handler.obtainMessage(1006, message));
		}
	}

	@Override
	public String getParams() {
		JSONObject param = new JSONObject();
		try {
			// setTitle must have been called with a non-null bean before this runs, since title is
			// dereferenced.
			param.put("doctorId", userStore.getUid());
			param.put("titleId", title.getTitleId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return param.toString();
	}
}
