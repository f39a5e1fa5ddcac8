package payrequest;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import http.HttpRequest;

/**
 * Orders a recharge of an account (country code and user code) by a way to pay. Data is the
 * order as JSON text: "orderId" and what the pay client needs ("tn", "orderString" or "url").
 */
public class RechargeRequest extends HttpRequest<String> {

    private String countryCode;
    private String userCode;
    private String amount;
    private int payType;

    public RechargeRequest(Context context) {
        super(context);
    }

    public void setParams(String countryCode, String userCode, String amount, int payType) {
        this.countryCode = countryCode;
        this.userCode = userCode;
        this.amount = amount;
        this.payType = payType;
    }

    @Override
    public String getApiPath() {
        return "pay/recharge/order";
    }

    @Override
    public String getParams() {
        JSONObject pa = new JSONObject();
        try {
            pa.put("countryCode", countryCode);
            pa.put("userCode", userCode);
            pa.put("amount", amount);
            pa.put("payType", payType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pa.toString();
    }

    @Override
    protected String parseResult(JSONObject reply) throws JSONException {
        return reply.optString("data");
    }
}
