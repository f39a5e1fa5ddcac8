/*
 * Fetches another user's simple info from doctor/otherSimpleInfo and stores it as a row, keyed by
 * customer_id, in the SipMessage.BJXH_CONTACT_URI contacts provider. setParams supplies the user
 * id, apply type and relation type first, and getParams sends the id as "uid". On a "000000"
 * reply, onSuccess updates the existing row or inserts a new one, then posts the "imid" value as
 * 1005. Other codes and transport errors post text as 0X3EE when a handler exists.
 */
package com.zenvator.doctor.request;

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
import com.zenvator.doctor.model.DoctorBean;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveContactRequest extends JsonRequest {

    private Handler handler;

    private Context context;

    private String userId;

    private String applyType;

    /**
     * A value of -1 leaves an existing row's rel column as it is; on insert the value is written
     * as given.
     */
    private int relationType;

    public SaveContactRequest(Handler handler, Context context) {
        super(handler, context);
        this.handler = handler;
        this.context = context;
    }

    @Override
    public String getApiPath() {
        return "doctor/otherSimpleInfo";
    }

    @Override
    protected void onError(int code, String errors) {
        if (handler != null) {
            Message msg = new Message();
            msg.what = 0X3EE;
            if (errors != null && !"".equals(errors) && !"null".equals(errors)) {
                msg.obj = errors;
            } else {
                msg.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
            }

            handler.sendMessage(msg);
        }
    }

    /**
     * isAudit is stored as applyType and compared with "0" in onSuccess, and relType -1 keeps an
     * existing rel. Call this before the request is sent.
     */
    public void setParams(String id, String isAudit, int relType) {
        this.userId = id;
        this.applyType = isAudit;
        this.relationType = relType;
    }

    @Override
    public String getParams() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("uid", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString();
    }

    @Override
    protected void onSuccess(String s) {
        String code = "";
        String data = "";
        String msg = "";
        DoctorBean bean = new DoctorBean();
        try {
            JSONObject serverJson = new JSONObject(s);
            code = serverJson.optString("code");
            data = serverJson.optString("data");
            msg = serverJson.optString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if ("000000".equals(code)) {
            Cursor cursor = null;
            // Stays "" if data fails to parse, so the 1005 message may then carry an empty id.
            String imId = "";
            try {
                JSONObject dataJson = new JSONObject(data);
                imId = dataJson.optString("imid");
                ContentValues values = new ContentValues();
                // The lookup uses the userId passed to setParams, not the uid in the reply, and
                // the later update uses the same key.
                cursor = context.getContentResolver().query(
                        SipMessage.BJXH_CONTACT_URI, null, " customer_id =?",
                        new String[]{userId}, null);
                // Only non-empty reply fields are written, so blank values never overwrite what
                // the row already holds.
                if (!TextUtils.isEmpty(dataJson.optString("name"))) {
                    values.put("name", dataJson.optString("name"));
                }
                if (!TextUtils.isEmpty(dataJson.optString("uid"))) {
                    values.put("customer_id", dataJson.optString("uid"));
                }

                if (!TextUtils.isEmpty(dataJson.optString("imid"))) {
                    values.put("im_id", dataJson.optString("imid"));
                }
                if (!TextUtils.isEmpty(dataJson.optString("utype"))) {
                    values.put("type", dataJson.optString("utype"));
                }
                if (!TextUtils.isEmpty(dataJson.optString("avatar"))) {
                    values.put("img", dataJson.optString("avatar"));
                }

                // A row already exists for this customer_id, so it is updated in place.
                if (cursor != null && cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    // utype 为 1 且申请类型为 0 时，更新申请类型和申请状态
                    if (dataJson.optString("utype").equals("1")
                            && applyType.equals("0")) {
                        values.put("apply_type", applyType);
                        // apply_state is read as text from the first matching row and parsed as an
                        // int before the check.
                        int apply_state = Integer.parseInt(cursor
                                .getString(cursor
                                        .getColumnIndex("apply_state")));
                        if (apply_state == 0) {
                            // 状态为 0 时改为 1
                            values.put("apply_state", 1);
                        }

                    }
                    // rel is overwritten only when a relation type other than -1 was given.
                    if (relationType != -1) {
                        values.put("rel", relationType);
                    }
                    context.getContentResolver().update(
                            SipMessage.BJXH_CONTACT_URI, values,
                            " customer_id =?", new String[]{userId});
                } else {
                    // A new row always gets rel, even -1, along with whatever non-empty fields the
                    // reply had.
                    values.put("rel", relationType);
                    context.getContentResolver().insert(
                            SipMessage.BJXH_CONTACT_URI, values);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // The cursor is closed here on both the normal and JSONException paths.
                if (cursor != null) {
                    cursor.close();
                }
            }

            // Posted even when the data could not be parsed.
            if (handler != null) {
                handler.sendMessage(handler
                        .obtainMessage(1005, imId));
            }

        } else if ("300000".equals(code)) {
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(0X3EE, 0, 0, msg));
            }
        } else {
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(0X3EE, 0, 0, msg));
            }
        }
    }
}
