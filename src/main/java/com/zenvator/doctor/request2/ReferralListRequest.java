/*
 * Downloads the doctor's referral list from referral/doctor/referrals and caches each referral as
 * a contact row under SipMessage.BJXH_CONTACT_URI. onSuccess passes data.list to saveReferrals
 * only when the reply code is "000000". For each entry, saveReferrals queries by customer_id,
 * writes the row, tags it as a referral and stores status text from handleResponse. After the
 * whole list is written, the handler gets what 1099 and observers of MESSAGE_URI are notified;
 * network errors reach the handler as what 1100.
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
import com.zenvator.doctor.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取转诊列表并缓存到本地联系人
 */
public class ReferralListRequest extends JsonRequest {

    private Context mContext;

    private Handler handler;

    public ReferralListRequest(Handler handler, Context mContext) {
        super(handler, mContext);
        this.handler = handler;
        this.mContext = mContext;

    }

    @Override
    public String getApiPath() {
        return "referral/doctor/referrals";
    }

    @Override
    protected void onError(int status, String msg) {
        // When no handler was supplied, the error is dropped without any report.
        if (handler != null) {
            Message message = new Message();
            message.what = 1100;
            // A null, empty or literal "null" message falls back to the connect_faile string
            // resource.
            message.obj = null == msg || "".equals(msg) || "null".equals(msg) ? MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile) : msg;
            handler.sendMessage(message);
        }
    }

    @Override
    protected void onSuccess(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String code  = jsonObject.optString("code");
            if ("000000".equals(code)){
                // getJSONObject throws when data is missing or is not an object; the catch
                // swallows the exception, so nothing is saved or sent.
                JSONObject data1 =jsonObject.getJSONObject("data");
                if (!TextUtils.isEmpty(data1.toString())){
                    // optString returns "" when list is absent, which makes saveReferrals return
                    // at once.
                    saveReferrals(data1.optString("list"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 已存在的联系人更新转诊状态，不存在的插入新联系人
    private synchronized void saveReferrals(String data) {
        // synchronized stops concurrent calls on the same request from interleaving their queries
        // and writes. An empty string returns before anything is written, so neither 1099 nor the
        // change notification is sent.
        if (null != data) {
            if (TextUtils.isEmpty(data.toString())) {
                return;
            }
        }
        Cursor cursor = null;
        try {
            // 缓存转诊联系人
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                String cust_id = object.optString("uid");
                // One cursor is reused across iterations: each old cursor is closed before the
                // next query, and the finally block closes the last one.
                if (cursor != null) {
                    cursor.close();
                }
                cursor = mContext.getContentResolver().query(SipMessage.BJXH_CONTACT_URI, null, " customer_id =?", new String[]{cust_id}, null);
                // A non-empty result means the contact already exists. Only its avatar, referral
                // flag and two status columns change, so name, phone, im_id and rel keep their
                // stored values.
                if (cursor != null && cursor.getCount() != 0) {
                    ContentValues cv = new ContentValues();
                    cv.put("customer_id", object.optString("uid"));
                    cv.put("img", object.optString("avatar"));
                    cv.put("isReferral", true);
                    cv.put("status", handleResponse(object.optString("status")));
                    cv.put("status_referral", handleResponse(object.optString("status")));

                    mContext.getContentResolver().update(SipMessage.BJXH_CONTACT_URI, cv, " customer_id =?", new String[]{cust_id});
                } else {
                    ContentValues cv = new ContentValues();
                    // A new contact gets the uid as both phone and customer_id, and type 0.
                    cv.put("phone", object.optString("uid"));
                    cv.put("name", object.optString("name"));
                    cv.put("customer_id", object.optString("uid"));
                    cv.put("im_id", object.optString("imId"));
                    cv.put("type", 0);
                    // getInt throws JSONException when "relation" is not numeric. That ends the
                    // loop: rows already written stay, and 1099 is not sent. A missing or empty
                    // relation is stored as -1.
                    if (!TextUtils.isEmpty(object.optString("relation"))){
                        cv.put("rel",object.getInt("relation"));
                    }else{
                        cv.put("rel",-1);
                    }
                    cv.put("img", object.optString("avatar"));
                    cv.put("status", handleResponse(object.optString("status")));
                    // Both status columns receive the same mapped text.
                    cv.put("status_referral", handleResponse(object.optString("status")));
                    cv.put("isReferral", true);
                    mContext.getContentResolver().insert(SipMessage.BJXH_CONTACT_URI, cv);

                    LogUtil.log("", "getmyzz插入成功===========================" + object.optString("name") + "===");
                }

            }

            // 缓存完成
            Message msg = new Message();
            msg.what = 1099;
            msg.obj = data;
            // The message carries the raw list JSON string, not parsed objects.
            handler.sendMessage(msg);

        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // This runs after the finally block, so it fires after a JSONException as well as after
        // success; only the early return for empty data skips it.
        mContext.getContentResolver().notifyChange(SipMessage.MESSAGE_URI, null);
    }

    /**
     * Maps a status code from "0" to "6" to the matching status_zz_0 to status_zz_6 string; for
     * example, "3" gives the status_zz_3 text. Any other value, including "", gives an empty
     * string. All seven resources are loaded on every call.
     */
    private String handleResponse(String status) {
        String persons;
        String diagnosis_line = mContext.getResources().getString(R.string.status_zz_0);
        String unpaid_diagnosis = mContext.getResources().getString(R.string.status_zz_1);
        String Non_diagnosis = mContext.getResources().getString(R.string.status_zz_2);
        String on_the_line_already = mContext.getResources().getString(R.string.status_zz_3);
        String personal_diagnosis = mContext.getResources().getString(R.string.status_zz_4);
        String punched = mContext.getResources().getString(R.string.status_zz_5);
        String not_sign = mContext.getResources().getString(R.string.status_zz_6);
        persons = "";
        if ("0".equals(status)) {
            persons = diagnosis_line;
        }
        if ("1".equals(status)) {
            persons = unpaid_diagnosis;
        }
        if ("2".equals(status)) {
            persons = Non_diagnosis;
        }
        if ("3".equals(status)) {
            persons = on_the_line_already;
        }
        if ("4".equals(status)) {
            persons = personal_diagnosis;
        }
        if ("5".equals(status)) {
            persons = punched;
        }
        if ("6".equals(status)) {
            persons = not_sign;
        }
        return persons;
    }

    @Override
    public String getParams() {
        // The request body is the empty object "{}".
        return new JSONObject().toString();
    }
}
