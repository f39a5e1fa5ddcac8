/*
 * Fetches the emergency contact list and merges each entry into the contact provider at
 * SipMessage.BJXH_CONTACT_URI, flagging it with isJJJZ. onSuccess passes the "data" object's
 * "list" string to handleResponse, which inserts or updates rows keyed by customer_id and then
 * notifies MESSAGE_URI. The Handler only hears of failures, as 1006 from onError; a completed save
 * sends no message.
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
 * 获取急救联系人列表
 */
public class EmergencyReliefRequest extends JsonRequest {

	private Handler handler;

	private Context context;

	/**
	 * 构造函数
	 */
	public EmergencyReliefRequest(Handler handler, Context context) {
		super(handler, context);
		this.handler = handler;
		this.context = context;
	}

	@Override
	public String getApiPath() {
		return "emergencyRelief/doctor/emergencyReliefs";
	}

	@Override
	protected void onError(int code, String message) {

			// The text falls back to the connect_faile string when the message is null, empty or
			// the literal "null".
			Message msg = new Message();
			msg.what = 1006;
			if (message != null && !"".equals(message)
					&& !"null".equals(message)) {
				msg.obj = message;
			} else {
				msg.obj = MobileMedicalApplication.getInstance()
						.getStringResources(R.string.connect_faile);
			}
			handler.sendMessage(msg);

	}

	@Override
	protected void onSuccess(String respstr) {

		try {
			JSONObject jsonRes = new JSONObject(respstr);
			String code = jsonRes.optString("code");
			// A non-"000000" code or an unparsable body sends nothing to the handler; the
			// exception is only logged.
			if ("000000".equals(code)) {
				JSONObject data = jsonRes.getJSONObject("data");
				if (!TextUtils.isEmpty(data.toString())) {
					handleResponse(data.optString("list"));
					
				}

			}

		} catch (JSONException e) {

			e.printStackTrace();
		}

	}

	@Override
	public String getParams() {
		JSONObject json = new JSONObject();

		return json.toString();
	}

	private synchronized void handleResponse(String str) {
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
				// A null cursor counts as no match. New rows get name, customer_id, im_id, type 0,
				// rel, img and the flag; no phone or status columns are set.
				if (cursor == null || cursor.getCount() == 0) {
					ContentValues cv = new ContentValues();
					cv.put("name", jsonObject.optString("name"));
					cv.put("customer_id", jsonObject.optString("uid"));
					cv.put("im_id", jsonObject.optString("imId"));
					cv.put("type", 0);
					// A missing or non-numeric "relation" stores -1.
					// An empty value stores -1.
					if (!TextUtils.isEmpty(jsonObject.optString("relation"))) {
						cv.put("rel", jsonObject.optInt("relation", -1));
					} else {
						cv.put("rel", -1);
					}
					cv.put("img", jsonObject.optString("avatar"));
					cv.put("isJJJZ", true);
					context.getContentResolver().insert(
							SipMessage.BJXH_CONTACT_URI, cv);

					/**
					 * 如果联系人已存在, 然后更新其相关信息
					 */
				} else {
					// Existing rows get img, name and isJJJZ rewritten; im_id and rel are not in
					// the values sent.
					ContentValues cv = new ContentValues();
					cv.put("customer_id",
							jsonObject.optString("uid"));
					cv.put("img", jsonObject.optString("avatar"));
					cv.put("name", jsonObject.optString("name"));
					cv.put("isJJJZ", true);

					context.getContentResolver().update(
							SipMessage.BJXH_CONTACT_URI, cv,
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
		// Runs after the loop even if an element failed to parse, but not after the early return.
		context.getContentResolver().notifyChange(
				SipMessage.MESSAGE_URI, null);
	}
}
