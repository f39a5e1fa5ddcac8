/*
 * Pages through the doctor's payment records in one direction, chosen at construction. income
 * picks the type that is sent, and setLastOrderId moves the page. parseResult returns a map with
 * the balance, the avatar and that page's PaymentOrder list.
 */
package api;

import android.content.Context;

import com.zenvator.doctor.bean.PaymentOrder;
import com.zenvator.doctor.utils.JsonBeanMapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import http.HttpRequest;

/**
 * One page (20) of the doctor's payment history, income orders or cash-outs, after the order
 * lastOrderId ("" from the start). Data: "docAccount" (balance), "headSculpture" (avatar) and
 * "orderList" (PaymentOrder).
 */
public class PaymentListRequest extends HttpRequest<Map<String, Object>> {

    private final boolean income;
    /**
     * Starts at "" so the first page can be requested without calling setLastOrderId. For the next
     * page, pass the id of the last order shown.
     */
    private String lastOrderId = "";

    public PaymentListRequest(Context context, boolean income) {
        super(context);
        this.income = income;
    }

    public void setLastOrderId(String lastOrderId) {
        this.lastOrderId = lastOrderId;
    }

    @Override
    public String getApiPath() {
        return "doctor/payment/list";
    }

    @Override
    public String getParams() {
        JSONObject pa = new JSONObject();
        try {
            // type is sent as a string: "1" for an instance built with income true (income
            // orders), "2" otherwise (cash-outs).
            pa.put("type", income ? "1" : "2");
            pa.put("lastOrderId", lastOrderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pa.toString();
    }

    @Override
    protected Map<String, Object> parseResult(JSONObject reply) throws JSONException {
        // data is required, and getJSONObject throws JSONException if it is missing. Inside it,
        // docAccount and headSculpture fall back to "", and a missing orderList becomes an empty
        // list.
        JSONObject data = reply.getJSONObject("data");
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("docAccount", data.optString("docAccount"));
        result.put("headSculpture", data.optString("headSculpture"));
        List<PaymentOrder> orders = new ArrayList<PaymentOrder>();
        JSONArray array = data.optJSONArray("orderList");
        for (int i = 0; array != null && i < array.length(); i++) {
            orders.add(JsonBeanMapper.jsonToObject(array.optJSONObject(i), PaymentOrder.class));
        }
        result.put("orderList", orders);
        return result;
    }
}
