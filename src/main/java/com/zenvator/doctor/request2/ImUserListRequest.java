/*
 * Looks up IM users by their im ids through the generic service address and inserts each returned
 * user into the contact table. A caller sets the ids with setImIds, and getPayloadParam wraps them
 * with the service code. The listType given at construction decides which role flag each inserted
 * row gets. onSuccess unescapes the reply, stores the users on code "200" and sends 1060. Any
 * other outcome sends 1061.
 */
package com.zenvator.doctor.request2;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.altara.phone.api.SipMessage;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.net.BaseHttpRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImUserListRequest extends BaseHttpRequest {
    private Handler handler;
    private Context context;
    /**
     * listType selects the flag column set on every inserted row: 1 isConsult, 2 status_referral,
     * 3 isConsultation, 5 isDYFZ, 6 isJJJZ, 7 both isDYFZ and isJJJZ. Any other value sets no
     * flag.
     */
    private int listType;
    /**
     * The ids to request. They must be set before getPayloadParam runs, because it iterates this
     * list directly.
     */
    private List imIds;

    public ImUserListRequest(Handler handler, Context context, int listType) {
        super(handler, context);
        this.handler = handler;
        this.context = context;
        this.listType = listType;
    }

    private void handleResponse(String msg) {
        // A literal "null" text returns before the notifyChange at the end, so observers are not
        // notified in that case.
        if (msg == null || "null".equals(msg)) {
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(msg);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jObj = jsonArray.getJSONObject(i);
                ContentValues values = new ContentValues();
                values.put("name", jObj.optString("name"));
                values.put("type", jObj.optInt("utype"));
                values.put("img", jObj.optString("avatar"));
                values.put("customer_id", jObj.optString("uid"));
                values.put("im_id", jObj.optString("imid"));
                // rel -1 is written for every user from this request.
                values.put("rel", -1);
                switch (listType) {
                    case 1:
                        values.put("isConsult", true);
                        break;
                    case 2:
                        values.put("status_referral", true);
                        break;
                    case 3:
                        values.put("isConsultation", true);
                        break;
                    case 5:
                        values.put("isDYFZ", true);
                        break;
                    case 6:
                        values.put("isJJJZ", true);
                        break;
                    case 7:
                        values.put("isDYFZ", true);
                        values.put("isJJJZ", true);
                        break;
                }

                // Each user is inserted without first checking for an existing customer_id, unlike
                // the update-or-insert paths in the other contact requests.
                context.getContentResolver().insert(SipMessage.BJXH_CONTACT_URI, values);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs even after a parse error, as long as msg was not null or "null".
        context.getContentResolver().notifyChange(SipMessage.MESSAGE_URI, null);
    }

    @Override
    public String getUrl() {
        return MobileMedicalApplication.getInstance().getServiceAddress();
    }

    public String buildRequestHeader() {
        return "IUsercodeService_getUserList";
    }

    public void setImIds(List imIds) {
        this.imIds = imIds;
    }

    @Override
    public String getAttachValue() {
        return null;
    }

    @Override
    public String getPayloadParam() {
        // The payload has the shape
        // {"servicecode":"IUsercodeService_getUserList","plant":"ANDROID","data":{"list":[{"imid":...},...]}},
        // with one object per id in the order given.
        JSONObject jsonObject = new JSONObject();
        JSONObject jObj = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < imIds.size(); i++) {
                JSONObject obj = new JSONObject();
                obj.put("imid", imIds.get(i));
                jsonArray.put(obj);
            }
            jObj.put("list", jsonArray);
            jsonObject.put("servicecode", buildRequestHeader());
            jsonObject.put("plant", "ANDROID");
            jsonObject.put("data", jObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    @Override
    protected void onFailure(int i, String msg) {
        if (handler != null) {
            Message message = new Message();
            message.what = 1061;
            // 1061 carries the error text. Null, empty or "null" text is replaced by the
            // connection-failure resource string.
            if (msg == null || "".equals(msg) || "null".equals(msg)) {
                message.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
            } else {
                message.obj = msg;
            }
            handler.sendMessage(message);
        }
    }

    @Override
    protected void onSuccess(String s) {
        // 去除转义，把字符串形式的对象和数组还原
        String unescaped = s.replace("\\", "").replace("\"{", "{").replace("}\"", "}").replace("\"[", "[").replace("]\"", "]");
        // Example: {"code":"200","data":"[{\"uid\":\"7\"}]"} loses its backslashes, and then "[
        // and ]" lose their quotes, giving "data":[{"uid":"7"}]. That string then parses as a real
        // array.
        JSONObject jObj = null;
        String code = "";
        String data = "";
        String msg = "";

        try {
            jObj = new JSONObject(unescaped);
            code = jObj.optString("code");
            data = jObj.optString("data");
            msg = jObj.optString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only code "200" is processed. "01", every other code, and a failed parse (code stays "")
        // are reported to the caller as failure.
        if ("200".equals(code)) {
            // data is the array's JSON text. If data is absent, "" fails to parse inside
            // handleResponse, yet 1060 is still sent below.
            handleResponse(data);
            // 1060 tells the caller the users are stored (1061 is the failure)
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(1060));
            }
        } else if ("01".equals(code)) {
            onFailure(0, msg);
        } else {
            onFailure(0, msg);
        }
    }
}
