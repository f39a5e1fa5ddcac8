/*
 * Posts one order id to the recharge-result path. Unlike the other requests here, it does not
 * override parseResult. setParams has to be called first.
 */
package payrequest;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import http.HttpRequest;

/**
 * Tells the server that the pay client reported an order paid.
 */
public class PaymentResultRequest extends HttpRequest<Void> {

    private String orderId;

    public PaymentResultRequest(Context context) {
        super(context);
    }

    public void setParams(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public String getApiPath() {
        return "pay/recharge/result";
    }

    @Override
    public String getParams() {
        JSONObject pa = new JSONObject();
        try {
            // A null orderId is dropped by org.json's put, which leaves "{}" as the body.
            pa.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pa.toString();
    }
}
