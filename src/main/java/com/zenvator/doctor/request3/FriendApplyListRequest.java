/*
 * Downloads pending friend applications, mirrors them into the contact table behind a content
 * provider, and then notifies observers. onSuccess checks for code "000000" and non-empty data. It
 * passes the data string to handleResponse, which writes one contact row per applicant, keyed by
 * customer_id, and then sends the parsed object as what 1095. Non-success codes and unparsable
 * bodies go through onError, so those failures reach the Handler as what 1096. The request sends
 * an empty JSON object as its parameters.
 */
package com.zenvator.doctor.request3;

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
import com.zenvator.doctor.utils.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求好友申请列表
 */
public class FriendApplyListRequest extends JsonRequest {

    private Handler handler;
    private Context context;

    public FriendApplyListRequest(Handler handler, Context context) {
        super(handler, context);
        this.handler = handler;
        this.context = context;
    }

    /**
     * 将申请列表写入联系人表，已存在的记录更新，否则插入
     */
    private synchronized void handleResponse(String response) {
        // Non-empty data is processed. An empty string skips the writes, the 1095 message and the
        // change notification. The method is synchronized on this request, so two replies handled
        // by the same instance cannot interleave their writes.
        if (response == null || !TextUtils.isEmpty(response.toString())) {
            Cursor cursor = null;
            try {
                JSONObject object = new JSONObject(response);
                JSONArray applyList = object.optJSONArray("applyList");
                // If "applyList" is missing or is not an array, the result is null, so the loop
                // runs zero times and 1095 is still sent with the object.
                for (int i = 0; applyList != null && i < applyList.length(); i++) {
                    JSONObject list = applyList.getJSONObject(i);
                    // getString throws when an item lacks doctorId. That stops the remaining items
                    // and sends 1096, while rows already written stay in place.
                    String uid = list.getString("doctorId");
                    Logger.logInfo("zw", "getApplyMyFriendList ======== uid=" + uid);
                    // The previous item's cursor is closed before the next query, so at most one
                    // cursor is open at a time; the finally block closes the last one.
                    if (cursor != null) {
                        cursor.close();
                        cursor = null;
                    }
                    cursor = context.getContentResolver().query(SipMessage.BJXH_CONTACT_URI, null, " customer_id =?", new String[] {uid}, null);
                    // If a row for this applicant already exists, it is updated in place, so
                    // repeated fetches do not create duplicate contacts. Otherwise a new row is
                    // inserted with the same values.
                    if (cursor != null && cursor.getCount() != 0) {
                        ContentValues values = new ContentValues();
                        values.put("name", list.optString("doctorName"));
                        values.put("type", 1);
                        // type 1, rel 0 and apply_state 0 are written on both update and insert,
                        // which resets any earlier values of these columns for that customer_id;
                        // messId is stored in apply_type.
                        values.put("rel", 0);
                        values.put("img", list.optString("avatar"));
                        values.put("apply_message", list.optString("message"));
                        values.put("apply_time", list.optString("applyTime"));
                        values.put("apply_type", list.optString("messId"));
                        values.put("apply_state", 0);
                        values.put("customer_id", list.optString("doctorId"));
                        values.put("im_id", list.optString("IMID"));
                        context.getContentResolver().update(SipMessage.BJXH_CONTACT_URI, values, " customer_id =?", new String[] {uid});
                    } else {
                        ContentValues values = new ContentValues();
                        values.put("name", list.optString("doctorName"));
                        values.put("type", 1);
                        values.put("rel", 0);
                        values.put("img", list.optString("avatar"));
                        values.put("apply_message", list.optString("message"));
                        values.put("apply_time", list.optString("applyTime"));
                        values.put("apply_type", list.optString("messId"));
                        values.put("apply_state", 0);
                        values.put("customer_id", list.optString("doctorId"));
                        values.put("im_id", list.optString("IMID"));
                        context.getContentResolver().insert(SipMessage.BJXH_CONTACT_URI, values);
                    }
                }
                Message message = new Message();
                message.what = 1095;
                message.obj = object;
                handler.sendMessage(message);
            } catch (JSONException e) {
                // This 1096 carries no obj, while the one from onError always carries a text.
                handler.sendMessage(handler.obtainMessage(1096));
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // Runs after success and after a JSON failure, and notifies MESSAGE_URI, not the
            // contact URI that was written.
            context.getContentResolver().notifyChange(SipMessage.MESSAGE_URI, null);
        }
    }

    @Override
    public String getApiPath() {
        return "doctor/myFriends/findApplyList";
    }

    @Override
    protected void onError(int statusCode, String content) {
        if (handler != null) {
            Message msg = new Message();
            msg.what = 1096;
            if (content == null || "".equals(content) || "null".equals(content)) {
                msg.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
            } else {
                msg.obj = content;
            }
            handler.sendMessage(msg);
        }
    }

    /**
     * Only "000000" with non-empty data is processed. Any other code sends 1096 with the server's
     * text, and an unparsable body sends 1096 with the connection failure text.
     */
    @Override
    protected void onSuccess(String content) {
        try {
            JSONObject obj = new JSONObject(content);
            String code = obj.optString("code");
            if ("000000".equals(code)) {
                String data = obj.optString("data");
                if (!TextUtils.isEmpty(data.toString())) {
                    handleResponse(data);
                }
            } else {
                // The status passed is fixed at 400 and onError does not read it. The server's msg
                // becomes the text, or the connection failure text if msg is blank.
                onError(400, obj.optString("msg"));
            }
        } catch (JSONException e) {
            onError(400, null);
            e.printStackTrace();
        }
    }

    @Override
    public String getParams() {
        // No parameters are needed, so the body is always "{}".
        JSONObject params = new JSONObject();
        return params.toString();
    }
}
