/*
 * Downloads the doctor's in-progress contacts and merges them into the local contact table behind
 * SipMessage.BJXH_CONTACT_URI. onSuccess takes the "list" array from data and passes it to
 * saveContacts. For each entry, saveContacts queries customer_id against the entry's uid, inserts
 * a full row when none exists, and otherwise updates only the flags, the status text and the
 * avatar. handleResponse, getReferralStatusText and getConsultationStatusText turn status codes
 * into display text. A successful call sends nothing to the Handler, only a notifyChange on
 * SipMessage.MESSAGE_URI, and failures reach the Handler as what 1061.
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
 * 请求咨询中的联系人列表，并写入本地联系人表
 */
public class ConsultingListTask extends JsonRequest {

    private Handler handler;
    private Context context;


    public ConsultingListTask(Handler handler, Context context) {
        super(handler, context);
        this.handler = handler;
        this.context = context;
    }

    @Override
    public String getApiPath() {
        return "followup/doctor/consultingList";
    }

    @Override
    protected void onError(int errorId, String msg) {
        // With a null handler the failure is not reported anywhere.
        if (handler != null) {
            Message message = new Message();
            message.what = 1061;
            // Null, empty or "null" text is replaced by the connect_faile string.
            if (msg != null) {
                if (!"".equals(msg) && !"null".equals(msg)) {
                    message.obj = msg;
                } else {
                    message.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
                }
            } else {
                message.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
            }
            handler.sendMessage(message);
        }
    }

    @Override
    protected void onSuccess(String msg) {
        try {
            JSONObject jObject = new JSONObject(msg);
            String code = jObject.optString("code");
            // A code other than "000000" is ignored without any message. getJSONObject throws when
            // data is missing or is not an object, and the catch below swallows that, so the table
            // is left untouched.
            if ("000000".equals(code)) {
                JSONObject jobject = jObject.getJSONObject("data");
                if (!TextUtils.isEmpty(jobject.toString())) {
                    // A missing "list" yields "", which saveContacts skips without writing rows or
                    // sending a notification.
                    String messageStr = jobject.optString("list");
                    saveContacts(messageStr);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getParams() {
        // The endpoint takes no parameters, so the body is always {}.
        JSONObject jsonObject = new JSONObject();
        return jsonObject.toString();
    }

    /**
     * synchronized, so two calls on one instance cannot interleave the lookup and the insert for
     * the same uid.
     */
    private synchronized void saveContacts(String messageStr) {
        if (messageStr == null || !TextUtils.isEmpty(messageStr.toString())) {
            Cursor cursor = null;
            try {
                JSONArray jsonArray = new JSONArray(messageStr);
                for (int m = 0; m < jsonArray.length(); m++) {
                    JSONObject insertJson = jsonArray.getJSONObject(m);
                    // The previous entry's cursor is closed before the variable is reused, so at
                    // most one cursor is open at a time; the finally block closes the last one.
                    if (cursor != null) {
                        cursor.close();
                        cursor = null;
                    }
                    cursor = context.getContentResolver().query(SipMessage.BJXH_CONTACT_URI, null, " customer_id =?",
                            new String[]{insertJson.optString("uid")}, null);
                    // A null cursor counts as no match, so the entry is inserted as a new row.
                    if (cursor == null || cursor.getCount() == 0) {
                        ContentValues cv = new ContentValues();
                        cv.put("name", insertJson.optString("name"));
                        cv.put("customer_id", insertJson.optString("uid"));//uid
                        cv.put("im_id", insertJson.optString("imId"));//imId
                        // getInt throws when "relation" is not numeric. That ends the loop, and
                        // rows already written stay. An absent, null or empty relation is stored
                        // as -1.
                        if (!insertJson.isNull("relation") && !TextUtils.isEmpty(insertJson.optString("relation")))
                            cv.put("rel", insertJson.getInt("relation"));//关系，为空时为-1
                        else
                            cv.put("rel", -1);
                        cv.put("img", insertJson.optString("avatar"));//头像

                        // type picks the flag and the status column. "1" sets isConsult and
                        // status_consult, "2" sets isReferral and status_referral, "3" sets
                        // isConsultation and status_consultation, "5" sets isDYFZ, "6" sets
                        // isJJJZ, and "7" sets both of those. "4" only stores type 1, the other
                        // listed types store type 0, and an unlisted type leaves the type column
                        // out of the row.
                        String type = insertJson.optString("type");
                        if ("1".equals(type)) {
                            // Example: status "40" becomes the status_sz_40 text, and an unknown
                            // status stores "".
                            cv.put("status_consult", handleResponse(insertJson.optString("status")));
                            cv.put("isConsult", true);
                            cv.put("type", 0);
                        } else if ("2".equals(type)) {
                            String status = insertJson.optString("status");
                            cv.put("isReferral", true);
                            cv.put("status_referral", getReferralStatusText(status));
                            cv.put("type", 0);
                        } else if ("3".equals(type)) {
                            String status = insertJson.optString("status");
                            cv.put("isConsultation", true);
                            cv.put("status_consultation", getConsultationStatusText(status));
                            cv.put("type", 0);
                        } else if ("4".equals(type)) {
                            cv.put("type", 1);

                        } else if ("5".equals(type)) {
                            cv.put("isDYFZ", true);
                            cv.put("type", 0);
                        } else if ("6".equals(type)) {
                            cv.put("isJJJZ", true);
                            cv.put("type", 0);
                        } else if ("7".equals(type)) {
                            cv.put("isDYFZ", true);
                            cv.put("isJJJZ", true);
                            cv.put("type", 0);
                        }

                        context.getContentResolver().insert(SipMessage.BJXH_CONTACT_URI, cv);
                    } else {
                        // Existing rows keep their name, im_id, rel and type. Only customer_id,
                        // this type's flag and status, and img are written, so a flag set earlier
                        // by another type stays true.
                        ContentValues cv = new ContentValues();
                        cv.put("customer_id", insertJson.optString("uid"));//uid
                        String type = insertJson.optString("type");
                        // Unlike the insert path, type "4" changes nothing here apart from img.
                        if ("1".equals(type)) {
                            cv.put("status_consult", handleResponse(insertJson.optString("status")));
                            cv.put("isConsult", true);
                        } else if ("2".equals(type)) {
                            String status = insertJson.optString("status");
                            cv.put("isReferral", true);
                            cv.put("status_referral", getReferralStatusText(status));
                        } else if ("3".equals(type)) {
                            String status = insertJson.optString("status");
                            cv.put("isConsultation", true);
                            cv.put("status_consultation", getConsultationStatusText(status));
                        } else if ("5".equals(type)) {
                            cv.put("isDYFZ", true);
                        } else if ("6".equals(type)) {
                            cv.put("isJJJZ", true);
                        } else if ("7".equals(type)) {
                            cv.put("isDYFZ", true);
                            cv.put("isJJJZ", true);
                        }
                        cv.put("img", insertJson.optString("avatar"));//头像
                        // This uses the same filter as the query, so every row with this
                        // customer_id receives the update.
                        context.getContentResolver().update(SipMessage.BJXH_CONTACT_URI, cv, " customer_id =?",
                                new String[]{insertJson.optString("uid")});
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // Runs after the loop even when a JSONException ended it early, so observers of
            // MESSAGE_URI refresh over whatever rows were written.
            context.getContentResolver().notifyChange(SipMessage.MESSAGE_URI, null);
        }

    }

    // 咨询状态码转为显示文字
    private String handleResponse(String response) {
        // Matches the exact text of the code, so "05" or " 5" fall through to "". Because every
        // match is exact, the order of the checks does not change the result.
        if ("0".equals(response)) {
            return context.getResources().getString(R.string.status_sz_0);
        } else if ("1".equals(response)) {
            return context.getResources().getString(R.string.status_sz_1);
        } else if ("2".equals(response)) {
            return context.getResources().getString(R.string.status_sz_2);
        } else if ("3".equals(response)) {
            return context.getResources().getString(R.string.status_sz_3);
        } else if ("4".equals(response)) {
            return context.getResources().getString(R.string.status_sz_4);
        } else if ("5".equals(response)) {
            return context.getResources().getString(R.string.status_sz_5);
        } else if ("6".equals(response)) {
            return context.getResources().getString(R.string.status_sz_6);
        } else if ("40".equals(response)) {
            return context.getResources().getString(R.string.status_sz_40);
        } else if ("50".equals(response)) {
            return context.getResources().getString(R.string.status_sz_50);
        } else if ("7".equals(response)) {
            return context.getResources().getString(R.string.status_sz_7);
        } else if ("41".equals(response)) {
            return context.getResources().getString(R.string.status_sz_41);
        } else if ("51".equals(response)) {
            return context.getResources().getString(R.string.status_sz_51);
        } else if ("90".equals(response)) {
            return context.getResources().getString(R.string.status_sz_90);
        } else if ("91".equals(response)) {
            return context.getResources().getString(R.string.status_sz_91);
        }
        return "";
    }


    /**
     * Referral statuses "0" to "6" map to status_zz_0 through status_zz_6. Anything else,
     * including "", yields an empty string for status_referral.
     */
    private String getReferralStatusText(String response) {
        if ("0".equals(response)) {
            return context.getResources().getString(R.string.status_zz_0);
        } else if ("1".equals(response)) {
            return context.getResources().getString(R.string.status_zz_1);
        } else if ("2".equals(response)) {
            return context.getResources().getString(R.string.status_zz_2);
        } else if ("3".equals(response)) {
            return context.getResources().getString(R.string.status_zz_3);
        } else if ("4".equals(response)) {
            return context.getResources().getString(R.string.status_zz_4);
        } else if ("5".equals(response)) {
            return context.getResources().getString(R.string.status_zz_5);
        } else if ("6".equals(response)) {
            return context.getResources().getString(R.string.status_zz_6);
        }
        return "";
    }


    /**
     * Consultation statuses "0" to "4" map to status_hz_0 through status_hz_4, and any other value
     * gives "".
     */
    private String getConsultationStatusText(String response) {
        if ("0".equals(response)) {
            return context.getResources().getString(R.string.status_hz_0);
        } else if ("1".equals(response)) {
            return context.getResources().getString(R.string.status_hz_1);
        } else if ("2".equals(response)) {
            return context.getResources().getString(R.string.status_hz_2);
        } else if ("3".equals(response)) {
            return context.getResources().getString(R.string.status_hz_3);
        } else if ("4".equals(response)) {
            return context.getResources().getString(R.string.status_hz_4);
        }
        return "";
    }

}
