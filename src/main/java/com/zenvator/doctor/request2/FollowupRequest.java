/*
 * Fetches the doctor's follow-up contact list and merges it into the contact provider at
 * SipMessage.BJXH_CONTACT_URI, flagging each row with isConsult. onSuccess passes the "data"
 * object's "list" string to saveFollowups. That method inserts or updates one row per entry, keyed
 * by customer_id, and maps each status code through handleResponse. The Handler only hears of
 * failures, as 1061 from onError; a completed save sends no message and instead notifies
 * MESSAGE_URI.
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
 * 获取随诊
 */
public class FollowupRequest extends JsonRequest {

	private Handler handler;

	private Context context;

	/**
	 * 构造函数
	 *
	 * @param h
	 * @param c
	 */
	public FollowupRequest(Handler handler, Context context) {
		super(handler, context);
		this.handler = handler;
		this.context = context;
	}

	@Override
	public String getApiPath() {
		return "followup/doctor/followups";
	}

	@Override
	protected void onError(int code, String message) {

		// Nothing is sent when handler is null. Otherwise a null, empty or literal "null" message
		// becomes the connect_faile string.
		if (handler != null) {
			Message msg = new Message();
			msg.what = 1061;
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
			JSONObject jsonRes = new JSONObject(respstr);
			String code = jsonRes.optString("code");
			// Other codes and parse failures send nothing; the exception is only logged and
			// onError is not called.
			if ("000000".equals(code)) {
				JSONObject jsonObject = jsonRes.getJSONObject("data");
				if (!TextUtils.isEmpty(jsonObject.toString())) {
					saveFollowups(jsonObject.optString("list"));
				}

			}

		} catch (JSONException e) {

			e.printStackTrace();
		}

	}
	
	@Override
	public String getParams() {
		// No parameters are sent, so the body is "{}".
		JSONObject json = new JSONObject();

		return json.toString();
	}

	/**
	 *  随诊状态转换
	 * 
	 * @param str
	 * @return
	 */
	private String handleResponse(String str) {
		// Maps 0 to 7 and 40, 41, 50, 51, 90 and 91 to the matching status_sz_N string by exact
		// match, so "41" gives status_sz_41, not status_sz_4. Anything else, such as "8" or "",
		// gives "".
		String status = "";
		if ("0".equals(str)) {
			status = context.getResources().getString(R.string.status_sz_0);
		} else if ("1".equals(str)) {
			status = context.getResources().getString(R.string.status_sz_1);
		} else if ("2".equals(str)) {
			status = context.getResources().getString(R.string.status_sz_2);
		} else if ("3".equals(str)) {
			status = context.getResources().getString(R.string.status_sz_3);
		} else if ("4".equals(str)) {
			status = context.getResources().getString(R.string.status_sz_4);
		} else if ("5".equals(str)) {
			status = context.getResources().getString(R.string.status_sz_5);
		} else if ("6".equals(str)) {
			status = context.getResources().getString(R.string.status_sz_6);
		} else if ("40".equals(str)) {
			status = context.getResources().getString(
					R.string.status_sz_40);
		} else if ("50".equals(str)) {
			status = context.getResources().getString(
					R.string.status_sz_50);
		} else if ("7".equals(str)) {
			status = context.getResources().getString(R.string.status_sz_7);
		} else if ("41".equals(str)) {
			status = context.getResources().getString(
					R.string.status_sz_41);
		} else if ("51".equals(str)) {
			status = context.getResources().getString(
					R.string.status_sz_51);
		} else if("90".equals(str)) {
			status = context.getResources().getString(
					R.string.status_sz_90);
		} else if("91".equals(str)) {
			status = context.getResources().getString(
					R.string.status_sz_91);
		}
		return status;
	}

	/**
	 * 随诊
	 * 
	 * @param str
	 */
	private synchronized void saveFollowups(String str) {
		// Synchronized on the instance so another call on the same object cannot interleave its
		// check and insert. An empty list string returns before any query and skips the change
		// notification.
		if (str != null && TextUtils.isEmpty(str.toString())) {
			return;
		}
		Cursor cursor = null;
		try {
			JSONArray jsonArray = new JSONArray(str);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				// cv is created for every entry but filled only on the insert branch; the update
				// branch builds its own cv1.
				ContentValues cv = new ContentValues();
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
				// customer_id, type 0, and the same mapped text in status and status_consult.
				if (cursor == null || cursor.getCount() == 0) {
					cv.put("phone", jsonObject.optString("uid")); // 手机号
					cv.put("name", jsonObject.optString("name"));
					cv.put("customer_id", jsonObject.optString("uid"));
					cv.put("im_id", jsonObject.optString("imId"));
					cv.put("type", 0);
					// A missing, null, empty or non-numeric "relation" stores -1.
					if (!TextUtils.isEmpty(jsonObject.optString("relation"))) {
						cv.put("rel", jsonObject.optInt("relation", -1));
					} else {
						cv.put("rel", -1);
					}
					cv.put("img", jsonObject.optString("avatar"));
					cv.put("status", handleResponse(jsonObject.optString("status")));
					cv.put("status_consult", handleResponse(jsonObject
                            .optString("status")));
					// 是否是随诊联系人标示
					cv.put("isConsult", true);
					context.getContentResolver().insert(
							SipMessage.BJXH_CONTACT_URI, cv);
					
					/**
					 * 如果联系人已存在, 然后更新其相关信息
					 */
				} else {
					// Existing rows get img, both status columns, isConsult and rel rewritten;
					// name, phone and im_id are not in the values sent.
					ContentValues cv1 = new ContentValues();
					cv1.put("customer_id",
							jsonObject.optString("uid"));
					cv1.put("img", jsonObject.optString("avatar"));
					cv1.put("status", handleResponse(jsonObject.optString("status")));
					cv1.put("status_consult", handleResponse(jsonObject.optString("status")));
					// 是否是随诊联系人标示
					cv1.put("isConsult", true);
					// The same relation rule applies here.
					if (!TextUtils.isEmpty(jsonObject.optString("relation"))) {
						cv1.put("rel", jsonObject.optInt("relation", -1));
					} else {
						cv1.put("rel", -1);
					}
					context.getContentResolver().update(
							SipMessage.BJXH_CONTACT_URI, cv1,
							" customer_id =?", new String[]{customerId});
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Runs after the loop even when an element failed to parse, because the exception is
		// caught above; rows for earlier entries remain written.
		context.getContentResolver().notifyChange(
				SipMessage.MESSAGE_URI, null);
	}

}
