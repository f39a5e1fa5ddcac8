/*
 * Fetches the doctor's friend list and pending outgoing friend applications, and mirrors them into
 * the contact table behind SipMessage.BJXH_CONTACT_URI. getApiPath and getParams supply the
 * endpoint path and an empty JSON body. onSuccess unwraps the "data" text and passes it to
 * handleResponse. handleResponse upserts each entry keyed by customer_id, sends the handler 1093
 * with the parsed data, and then notifies MESSAGE_URI observers. Parse failures reach the handler
 * as 1094.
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

//好友列表通讯录更新
public class FriendListRequest extends JsonRequest {
    /**
     * The handler receives the 1093 and 1094 results, and the context supplies the ContentResolver
     * used for every query, insert and update.
     */
    private Handler handler;
    private Context context;

    public FriendListRequest(Handler handler, Context context) {
        super(handler, context);
        this.handler = handler;
        this.context = context;
    }

    @Override
    public String getParams() {
        // The endpoint takes no parameters, so the body is always "{}".
        JSONObject jobj = new JSONObject();
        return jobj.toString();
    }

    @Override
    public String getApiPath() {
        return "friend/doctor/friends";
    }

    @Override
    protected void onError(int i, String msg) {
        if (handler != null) {
            Message messg = new Message();
            // 1094 is the failure code, and the error text goes in obj. A null, empty or literal
            // "null" message is replaced by the connection-failure string resource.
            messg.what = 1094;
            if (msg == null || "".equals(msg) || "null".equals(msg)) {
                messg.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
            } else {
                messg.obj = msg;
            }
            handler.sendMessage(messg);
        }

    }

    @Override
    protected void onSuccess(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            // getString throws when code is missing. The exception is caught and reported through
            // onError.
            String code = jsonObject.getString("code");
            // Any other code is dropped: nothing is sent to the handler and the contact table is
            // left untouched.
            if ("000000".equals(code)) {
                // optString returns "" when data is absent, and the emptiness check then skips
                // processing. An object value arrives here as its JSON text.
                String msg = jsonObject.optString("data");
                if (!TextUtils.isEmpty(msg.toString())) {
                    handleResponse(msg);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Passing a null msg makes onError substitute the connection-failure text for the
            // handler.
            onError(0, null);
        }

    }

    // 处理返回的数据
    private synchronized void handleResponse(String msg) {
        // synchronized serializes calls on this instance only, so two FriendListRequest objects
        // can still write the table at the same time.
        if (msg == null || !TextUtils.isEmpty(msg.toString())) {
            // One cursor is shared by both loops. It is closed before each new query and again in
            // the finally block, so at most one is open at a time.
            Cursor cursor = null;
            try {
                JSONObject jsonObject = new JSONObject(msg);
                // data must have the shape {"friends":{"friends":[...],"applyTo":[...]}}. Both
                // arrays are read up front, and a missing array is treated as empty.
                JSONArray friendArray=jsonObject.optJSONObject("friends").optJSONArray("friends");
                JSONArray applyToArray=jsonObject.optJSONObject("friends").optJSONArray("applyTo");
                if (friendArray == null) {
                    friendArray = new JSONArray();
                }
                if (applyToArray == null) {
                    applyToArray = new JSONArray();
                }
                for (int i = 0; i <friendArray.length(); i++) {
                    JSONObject json = friendArray.getJSONObject(i);
                    // optString gives "" for a missing uid, so such an entry is looked up, and
                    // updated, with an empty customer_id.
                    String customer_id = json.optString("uid");
                    if (cursor != null) {
                        cursor.close();
                    }
                    cursor = context.getContentResolver()
                            .query(SipMessage.BJXH_CONTACT_URI, null,
                                    " customer_id =?",
                                    new String[]{customer_id}, null);
                    // For an existing contact only non-empty name, avatar, uid and imId are
                    // copied, so blanks in the response never erase stored values. type 1 and
                    // apply_type 0 are always set.
                    if (cursor != null && cursor.getCount() != 0) {
                        ContentValues contentValues = new ContentValues();
                        if (!TextUtils.isEmpty(json.optString("name"))) {
                            contentValues.put("name",
                                    json.optString("name"));
                        }
                        contentValues.put("type", 1);
                        if (!TextUtils.isEmpty(json.optString("avatar"))) {
                            contentValues.put("img",
                                    json.optString("avatar"));
                        }
                        contentValues.put("apply_type", 0);
                        cursor.moveToFirst();
                        // apply_state is read as text and parsed. Example: a row with "0" is
                        // written back as 1. A row with "1" or any other number keeps its value,
                        // because the column is left out of the update.
                        int stateInt = Integer.parseInt(cursor.getString(cursor
                                .getColumnIndex("apply_state")));
                        if (stateInt == 0) {
                            contentValues.put("apply_state",
                                    1);
                        }
                        if (!TextUtils.isEmpty(json.optString("uid"))) {
                            contentValues.put("customer_id",
                                    json.optString("uid"));
                        }
                        if (!TextUtils.isEmpty(json.optString("imId"))) {
                            contentValues.put("im_id",
                                    json.optString("imId"));
                        }
                        context.getContentResolver().update(
                                SipMessage.BJXH_CONTACT_URI, contentValues,
                                " customer_id =?", new String[]{customer_id});
                    } else {
                        // A new contact gets the same fields as in the update branch, but
                        // apply_state is not written here.
                        ContentValues contentValues = new ContentValues();
                        if (!TextUtils.isEmpty(json.optString("name"))) {
                            contentValues.put("name",
                                    json.optString("name"));
                        }
                        contentValues.put("type", 1);
                        if (!TextUtils.isEmpty(json.optString("avatar"))) {
                            contentValues.put("img",
                                    json.optString("avatar"));
                        }
                        contentValues.put("apply_type", 0);
                        if (!TextUtils.isEmpty(json.optString("uid"))) {
                            contentValues.put("customer_id",
                                    json.optString("uid"));
                        }
                        if (!TextUtils.isEmpty(json.optString("imId"))) {
                            contentValues.put("im_id",
                                    json.optString("imId"));
                        }
                        context.getContentResolver().insert(
                                SipMessage.BJXH_CONTACT_URI, contentValues);
                    }
                }
                // Outgoing applications are processed after friends, so a uid present in both
                // arrays ends with the values written here: rel 0, apply_state 0, and apply_type
                // set to the messId text.
                for (int w = 0; w <applyToArray.length(); w++) {
                    JSONObject json = applyToArray.getJSONObject(w);
                    String customer_id = json.optString("uid");
                    if (cursor != null) {
                        cursor.close();
                    }
                    cursor = context.getContentResolver()
                            .query(SipMessage.BJXH_CONTACT_URI, null,
                                    " customer_id =?",
                                    new String[]{customer_id}, null);
                    if (cursor != null && cursor.getCount() != 0) {
                        ContentValues values = new ContentValues();
                        if (!TextUtils.isEmpty(json.optString("name"))) {
                            values.put("name",
                                    json.optString("name"));
                        }
                        values.put("type", 1);
                        values.put("rel", 0);
                        if (!TextUtils.isEmpty(json.optString("avatar"))) {
                            values.put("img",
                                    json.optString("avatar"));
                        }
                        // message and applyTime are written even when empty, unlike name and
                        // avatar in this branch.
                        values.put("apply_message",
                                json.optString("message"));
                        values.put("apply_time",
                                json.optString("applyTime"));
                        values.put("apply_type",
                                json.optString("messId"));
                        values.put("apply_state", 0);
                        if (!TextUtils.isEmpty(json.optString("uid"))) {
                            values.put("customer_id",
                                    json.optString("uid"));
                        }
                        if (!TextUtils.isEmpty(json.optString("imId"))) {
                            values.put("im_id",
                                    json.optString("imId"));
                        }
                        context.getContentResolver().update(
                                SipMessage.BJXH_CONTACT_URI, values,
                                " customer_id =?", new String[]{customer_id});
                    } else {
                        // The insert branch writes every field without emptiness checks, so
                        // missing fields are stored as empty strings.
                        ContentValues values = new ContentValues();
                        values.put("name",
                                json.optString("name"));
                        values.put("type", 1);
                        values.put("rel", 0);
                        values.put("img",
                                json.optString("avatar"));
                        values.put("apply_message",
                                json.optString("message"));
                        values.put("apply_time",
                                json.optString("applyTime"));
                        values.put("apply_type",
                                json.optString("messId"));
                        values.put("apply_state", 0);
                        values.put("customer_id",
                                json.optString("uid"));
                        values.put("im_id",
                                json.optString("imId"));
                        context.getContentResolver().insert(
                                SipMessage.BJXH_CONTACT_URI, values);
                    }
                }
                // This is reached only when both loops finish. obj carries the parsed data object,
                // not the stored rows.
                Message message = new Message();
                message.what = 1093;
                message.obj = jsonObject;
                handler.sendMessage(message);
            } catch (JSONException e) {
                // A JSON error partway through leaves the rows already written in place. The
                // handler gets a bare 1094 with no obj, unlike the text sent by onError.
                handler.sendMessage(handler
                        .obtainMessage(1094));
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            }
            // This runs after success and after a JSON error alike, so MESSAGE_URI observers are
            // notified whenever the entry check passed.
            context.getContentResolver().notifyChange(SipMessage.MESSAGE_URI,
                    null);
        }
    }
}
