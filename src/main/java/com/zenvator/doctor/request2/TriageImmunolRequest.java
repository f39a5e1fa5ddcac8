/*
 * Downloads the doctor's triage list and marks each returned person in the contact table with
 * isDYFZ. The request body is an empty JSON object. On code "000000", onSuccess passes the "list"
 * text from the data object to handleResponse. handleResponse updates rows found by customer_id,
 * inserts the rest, and then notifies MESSAGE_URI observers. The success path sends nothing to the
 * handler.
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

//分诊列表通讯录更新
public class TriageImmunolRequest extends JsonRequest {
	private Handler handler;
	private Context context;

	public TriageImmunolRequest(Handler handler, Context context) {
		super(handler, context);
		this.handler = handler;
		this.context = context;
	}

	@Override
	public String getParams() {
		JSONObject jobj = new JSONObject();
		return jobj.toString();
	}

	@Override
	public String getApiPath() {
		return "triageImmunol/doctor/triageImmunols";
	}

	@Override
	protected void onError(int i, String msg) {
		Message messg = new Message();
		// 1006 carries the error text. Null, empty or "null" text is replaced by the
		// connection-failure resource string.
		messg.what = 1006;
		if (msg == null || "".equals(msg) || "null".equals(msg)) {
			messg.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
		} else {
			messg.obj = msg;
		}
		handler.sendMessage(messg);
	}

	@Override
	protected void onSuccess(String s) {
		JSONObject jObj = null;
		try {
			jObj = new JSONObject(s);
			String code = jObj.optString("code");
			if ("000000".equals(code)) {
				// getJSONObject throws if data is missing or not an object. The exception is only
				// printed, so the handler gets no message.
				JSONObject dataObj = jObj.getJSONObject("data");
				String msg = dataObj.toString();
				if (!TextUtils.isEmpty(msg)) {
					// dataObj.toString() is at least "{}", so this call always happens. A missing
					// list passes "", which fails the entry check in handleResponse, so nothing is
					// written or notified.
					handleResponse(dataObj.optString("list"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 处理返回的数据
	private synchronized void handleResponse(String msg) {
		if (msg == null || !TextUtils.isEmpty(msg.toString())) {
			Cursor cursor = null;
			try {
				JSONArray jArray = new JSONArray(msg);
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject json = jArray.getJSONObject(i);
					String customer_id = json.optString("uid");
					if (cursor != null) {
						cursor.close();
						cursor = null;
					}
					cursor = context.getContentResolver()
							.query(SipMessage.BJXH_CONTACT_URI, null,
									" customer_id =?", new String[] { customer_id },
									null);
					// For an existing row only customer_id, img, name and isDYFZ are overwritten.
					// im_id, type and rel keep their stored values.
					if (cursor != null && cursor.getCount() != 0) {
						ContentValues values = new ContentValues();
						values.put("customer_id",
								json.optString("uid"));
						values.put("img", json.optString("avatar"));
						values.put("name", json.optString("name"));
						values.put("isDYFZ", true);
						context.getContentResolver().update(
								SipMessage.BJXH_CONTACT_URI, values,
								" customer_id =?", new String[] { customer_id });

					} else {
						ContentValues values = new ContentValues();
						values.put("name",
								json.optString("name"));
						values.put("customer_id",
								json.optString("uid"));
						values.put("im_id",
								json.optString("imId"));
						// New triage contacts get type 0, unlike friend and application rows.
						values.put("type", 0);
						// A missing, empty or non-numeric relation is stored as rel -1.
						if (!TextUtils.isEmpty(json.optString("relation"))) {
							// optInt converts numeric text. Example: "relation":"2" stores rel 2.
							values.put("rel",
									json.optInt("relation", -1));
						} else {
							values.put("rel", -1);
						}
						values.put("img",
								json.optString("avatar"));
						values.put("isDYFZ", true);
						context.getContentResolver().insert(
								SipMessage.BJXH_CONTACT_URI, values);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
					cursor = null;
				}
			}
			// This runs after a JSON error too, but not when the entry check skipped the block.
			context.getContentResolver().notifyChange(SipMessage.MESSAGE_URI,
					null);  
		}
	}
}
