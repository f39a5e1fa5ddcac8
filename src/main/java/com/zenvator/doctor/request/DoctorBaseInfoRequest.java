/*
 * Fetches the signed-in doctor's base profile through the JSON request base, sending an empty JSON
 * object to the "doctor/base/query" path. onSuccess splits the reply by its code. "000000" builds
 * a map of specialities, doctor bean, practice bean and update status; "500000" reads a status,
 * saves it to user preferences and posts what 1134; anything else posts what 1006 with the msg
 * field. onError also posts 1006, substituting the connect_faile string when no usable text
 * arrives.
 */
package com.zenvator.doctor.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.OwnInfoBean;
import com.zenvator.doctor.model.OwnPracticeInfoBean;
import com.zenvator.doctor.model.SpecialityBean;
import com.zenvator.doctor.net.JsonRequest;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.utils.JsonBeanMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询医生基本信息
 */
public class DoctorBaseInfoRequest extends JsonRequest {

	private Handler handler;
	// 用来保存信息
	private UserPreferencesSource cache = null;

	public DoctorBaseInfoRequest(Context context, Handler handler) {
		super(handler, context);
		cache = new UserPreferencesSource(context);
		this.handler = handler;
	}

	@Override
	public String getParams() {
		JSONObject content = new JSONObject();
		return content.toString();
	}

	@Override
	public String getApiPath() {
		return "doctor/base/query";
	}

	@Override
	protected void onError(int errorCode, String errorMsg) {
		// Null or empty messages leave early with the fallback text, so the check below only has
		// to catch the literal "null".
		if (errorMsg == null || TextUtils.isEmpty(errorMsg)) {
			handler.sendMessage(handler.obtainMessage(1006,
					MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile)));
			return;
		}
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
		String data = "";
		try {
			JSONObject jsonObject = new JSONObject(json);
			code = jsonObject.optString("code");
			data = jsonObject.optString("data");
			// This service names its text field msg, not message as the BaseHttpRequest subclasses
			// read it.
			message = jsonObject.optString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if ("000000".equals(code)) {
			List<SpecialityBean> experts = new ArrayList<SpecialityBean>();
			OwnInfoBean entity = new OwnInfoBean();
			OwnPracticeInfoBean practiceInfo = new OwnPracticeInfoBean();
			Map<String, Object> map = new HashMap<String, Object>();
			try {
				JSONObject jsonObj = new JSONObject(data);
				JSONArray array = jsonObj.optJSONArray("experts");
				// The null check sits in the loop condition, so a missing experts array gives an
				// empty list instead of an exception.
				for (int i = 0; array != null && i < array.length(); i++) {
					SpecialityBean speciality = new SpecialityBean();
					JSONObject obj = array.optJSONObject(i);
					speciality.setIcdId(obj.optString("icdId"));
					speciality.setIcdName(obj.optString("icdName"));
					experts.add(speciality);
				}
				JSONObject jsonDocObj = jsonObj.optJSONObject("doctor");
				if (jsonDocObj != null && jsonDocObj.length() > 0) {
					// The doctor and practice beans start as fresh empty objects and are replaced
					// only when their JSON object exists and has at least one key.
					entity = JsonBeanMapper.jsonToObject(
							jsonDocObj, OwnInfoBean.class);
				}
				JSONObject jsonPracObj = jsonObj.optJSONObject("practice");
				if (jsonPracObj != null && jsonPracObj.length() > 0) {
					practiceInfo = JsonBeanMapper
							.jsonToObject(jsonPracObj,
									OwnPracticeInfoBean.class);
				}
				String updateStatus = jsonObj.optString("updateStatus");
				// All puts come after parsing, so an exception anywhere above is caught and the
				// handler still receives what 1005 with an empty map.
				map.put("experts", experts);
				map.put("doctor", entity);
				map.put("practiceBean", practiceInfo);
				map.put("updateStatus", updateStatus);
			} catch (Exception e) {
				e.printStackTrace();
			}
			handler.sendMessage(handler.obtainMessage(
					1005, map));
		} else if ("500000".equals(code)) {
			String status = "";
			try {
				JSONObject jsonObj = new JSONObject(data);
				status = jsonObj.optString("status");
				// The status is saved only when it is non-empty; a status missing from data is
				// still posted with what 1134 as an empty string.
				if (!TextUtils.isEmpty(status) && cache != null) {
					cache.putStatus(status);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			handler.sendMessage(handler.obtainMessage(
					1134, status));
		} else {
			handler.sendMessage(handler.obtainMessage(
					1006, message));
		}
	}

}
