/*
 * Queries the payment institution for an order at pay/payQueryInstitution and reports back through
 * the Handler. handleResponse stores the order id that getParams sends as {"orderId": id}. A
 * "000000" reply posts the raw "data" string as 1005, and any other code posts the "msg" text as
 * 1006. Transport errors reach onError and post text as 0X3EE.
 */
package com.zenvator.doctor.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.net.JsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付机构查询请求
 */
public class PayInstitutionRequest extends JsonRequest {

    private   Handler handler;

    private  Context context;

    private  String orderId;

    public  PayInstitutionRequest(Handler handler,Context context) {
        // Passes the extra "pay-core-web/" argument to JsonRequest alongside the handler and
        // context.
        super(handler, context, "pay-core-web/");
        this.handler = handler;
        this.context = context;
    }

    @Override
    public String getApiPath() {
        return "pay/payQueryInstitution";
    }

    @Override
    protected void onError(int i, String s) {
        Message msg = new Message();
        msg.what = 0X3EE;
        // Null, empty or literal "null" error text is replaced by the connect_faile string
        // resource.
        if (s != null && !"".equals(s) && !"null".equals(s)) {
            msg.obj = s;
        } else {
            msg.obj = MobileMedicalApplication.getInstance()
                    .getStringResources(R.string.connect_faile);
        }

        handler.sendMessage(msg);

    }

    @Override
    protected void onSuccess(String s) {
        String code = "";
        String data = "";
        String msg = "";
        try {
            JSONObject serverJson = new JSONObject(s);
            code = serverJson.optString("code");
            data = serverJson.optString("data");
            msg = serverJson.optString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Server failures use 1006 while onError uses 0X3EE, so the receiver must handle both
        // codes to see every failure.
        if ("000000".equals(code)) {
            Message message = new Message();
            message.what = 1005;
            message.obj = data;
            handler.sendMessage(message);

        } else {
            handler.sendMessage(handler.obtainMessage(1006, 0, 0, msg));
        }
    }

    @Override
    public String getParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Must run before getParams; with a null id, JSONObject.put drops the key and the body is {}.
     */
    public void handleResponse(String orderId) {
        this.orderId = orderId;
    }
}
