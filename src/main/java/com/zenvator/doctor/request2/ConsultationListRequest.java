/*
 * Fetches the doctor's consultation contact list and merges it into the contact provider at
 * SipMessage.BJXH_CONTACT_URI. onSuccess checks for code "000000" and hands the "data" object's
 * "list" string to saveConsultations. That method inserts or updates one row per entry, keyed by
 * customer_id, and translates each status code through handleResponse. The caller's Handler gets
 * 1097 with the raw list string after a completed save, and 1098 with an error text from onError.
 */
package com.zenvator.doctor.request2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.altara.phone.api.SipMessage;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.net.JsonRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取会诊医生清单
 */
public class ConsultationListRequest extends JsonRequest {

	private Handler handler;

	private Context context;

	/**
	 * 构造函数
	 *
	 * @param h
	 * @param c
	 */
	public ConsultationListRequest(Handler handler, Context context) {
		super(handler, context);
		this.handler = handler;
		this.context = context;
	}

	@Override
	public String getApiPath() {
		return "consuldoctorlist/doctor/consulations";
	}

	@Override
	protected void onError(int code, String message) {

		// Nothing is sent when handler is null. Otherwise a null, empty or literal "null" message
		// becomes the connect_faile string, so onError(-1, null) from onSuccess shows the generic
		// connection failure.
		if (handler != null) {
			Message msg = new Message();
			msg.what = 1098;
			if (message != null && !"".equals(message)
					&& !"null".equals(message)) {
				msg.obj = message;
			} else {
				msg.obj = MobileMedicalApplication.getInstance()
						.getStringResources(R.string.connect_faile);
			}
			handler.sendMessage(msg);

		}

	}

	@Override
	protected void onSuccess(String respstr) {

		try {
			// Any code other than "000000" is dropped silently: nothing is saved and no message is
			// sent.
			JSONObject jsonRes = new JSONObject(respstr);
			String code = jsonRes.optString("code");
			if ("000000".equals(code)) {
				// getJSONObject throws if "data" is missing or not an object. The catch below then
				// skips saving and reports an error.
				JSONObject jsonObject = jsonRes.getJSONObject("data");
				if (!TextUtils.isEmpty(jsonObject.toString())) {
					saveConsultations(jsonObject.optString("list"));
				}

			}

		} catch (JSONException e) {

			e.printStackTrace();
			// Only outer parse failures get here; a malformed list is caught inside
			// saveConsultations and never triggers this message.
			onError(-1, null);
		}

	}

	@Override
	public String getParams() {
		// The endpoint takes no parameters, so the body is "{}".
		JSONObject json = new JSONObject();

		return json.toString();
	}

	/**
	 * 转换status
	 *
	 * @param str
	 * @return
	 */
	private String handleResponse(String str) {
		// Maps "0" to "6" to the status_hz_N strings by exact match; anything else, including "",
		// yields "". For example "3" stores status_hz_3 and "7" stores an empty status.
		String status = "";
		if ("0".equals(str)) {
			status = context.getResources().getString(R.string.status_hz_0);
		} else if ("1".equals(str)) {
			status = context.getResources().getString(R.string.status_hz_1);
		} else if ("2".equals(str)) {
			status = context.getResources().getString(R.string.status_hz_2);
		} else if ("3".equals(str)) {
			status = context.getResources().getString(R.string.status_hz_3);
		} else if ("4".equals(str)) {
			status = context.getResources().getString(R.string.status_hz_4);
		} else if ("5".equals(str)) {
			status = context.getResources().getString(R.string.status_hz_5);
		} else if ("6".equals(str)) {
			status = context.getResources().getString(R.string.status_hz_6);
		}

		return status;
	}

	private synchronized void saveConsultations(String str) {
		// An empty list string, which is what optString returns for a missing "list", ends here
		// before any query, so neither 1097 nor the change notification is sent.
		if (str != null && TextUtils.isEmpty(str.toString())) {
			return;
		}
		Cursor cursor = null;
		try {
			JSONArray jsonArray = new JSONArray(str);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String customerId = jsonObject.optString("uid");
				// 关闭上一次查询的游标
				if (cursor != null) {
					cursor.close();
					cursor = null;
				}
				// 插入前先判断此数据是否存在
				cursor = context.getContentResolver().query(
						SipMessage.BJXH_CONTACT_URI, null,
						" customer_id =?", new String[]{customerId}, null);
				// A null cursor counts as no match. The insert stores uid as both phone and
				// customer_id, type 0, and the same mapped text in status and status_consultation.
				if (cursor == null || cursor.getCount() == 0) {
					ContentValues cv = new ContentValues();
					cv.put("phone", jsonObject.optString("uid")); // 手机号
					cv.put("name", jsonObject.optString("name"));
					cv.put("customer_id", jsonObject.optString("uid"));
					cv.put("im_id", jsonObject.optString("imId"));
					cv.put("type", 0);
					// A missing, null, non-numeric or empty "relation" stores -1.
					if (!TextUtils.isEmpty(jsonObject.optString("relation"))) {
						cv.put("rel", jsonObject.optInt("relation", -1));
					} else {
						cv.put("rel", -1);
					}
					cv.put("img", jsonObject.optString("avatar"));
					cv.put("status", handleResponse(jsonObject.optString("status")));
					cv.put("status_consultation", handleResponse(jsonObject
                            .optString("status")));
                    // 是否是会诊联系人标示
					cv.put("isConsultation", true);
					context.getContentResolver().insert(
							SipMessage.BJXH_CONTACT_URI, cv);

					/**
					 * 如果联系人已存在, 然后更新其相关信息
					 */
				} else {
					// For an existing row only customer_id, img, the two status columns and
					// isConsultation are sent; name, phone, im_id and rel are not in the values.
					ContentValues cv = new ContentValues();
					cv.put("customer_id",
							jsonObject.optString("uid"));
					cv.put("img", jsonObject.optString("avatar"));
					cv.put("status", handleResponse(jsonObject.optString("status")));
					cv.put("status_consultation", handleResponse(jsonObject.optString("status")));
					// 是否是会诊联系人标示
					cv.put("isConsultation", true);
					context.getContentResolver().update(
							SipMessage.BJXH_CONTACT_URI, cv,
							" customer_id =?", new String[]{customerId});
				}
			}

			// Reached only when every entry parsed; a JSONException on any element skips this
			// message, though rows written for earlier entries stay.
			Message msg = new Message();
			msg.what = 1097;
			msg.obj = str;
			handler.sendMessage(msg);

		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Notifies MESSAGE_URI, not the contact URI written above, and runs even after a parse
		// failure in the loop.
		context.getContentResolver().notifyChange(
				SipMessage.MESSAGE_URI, null);
	}


}
