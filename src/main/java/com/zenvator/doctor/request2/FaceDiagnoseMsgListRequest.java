/*
 * Requests the face-diagnosis message list from the JSON API under the "api-web/" prefix and
 * relays the result to a Handler. getParams sends an empty object. onSuccess sends 1005 with the
 * raw data text when the reply code is "000000", and 1006 with the message otherwise. onError also
 * sends 1006.
 */
package com.zenvator.doctor.request2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.net.JsonRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceDiagnoseMsgListRequest extends JsonRequest {
    private Context context;
    private Handler handler;

    public FaceDiagnoseMsgListRequest(Handler handler, Context context) {
        // The third argument passes the "api-web/" prefix to JsonRequest. FacePeopleDetailRequest
        // and LeaveMessageListRequest use the two-argument constructor instead.
        super(handler, context, "api-web/");
        this.handler = handler;
        this.context = context;
    }

    @Override
    public String getApiPath() {
        return "doctor/faceDiagnose/msgList";
    }

    @Override
    protected void onError(int code, String error) {
        Message msg = new Message();
        msg.what = 1006;
        // A null, empty or literal "null" error text is replaced by the connect_faile string
        // resource.
        if (error == null || "".equals(error) || "null".equals(error)) {
            error = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
        }
        msg.obj = error;
        handler.sendMessage(msg);
    }

    @Override
    protected void onSuccess(String response) {
        String code = "";
        String data = "";
        String message = "";
        new ArrayList<>();
        JSONObject reader = null;
        try {
            reader = new JSONObject(response);
            code = reader.optString("code");
            data = reader.optString("data");
            message = reader.optString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This API reports success as "000000", not the "200" used by the BaseHttpRequest-based
        // requests.
        if ("000000".equals(code)) {
            handler.sendMessage(handler.obtainMessage(1005, data));
        } else {
            handler.sendMessage(handler.obtainMessage(1006, message));
        }
    }

    @Override
    public String getParams() {
        // The request body is always "{}".
        JSONObject headers = new JSONObject();
        return headers.toString();
    }
}
