/*
 * Saves the service settings by turning each ServiceItem into a {type, price, status} object in
 * the srvList array, the same shape ServiceInfoRequest reads back.
 */
package request;

import android.content.Context;

import com.zenvator.doctor.bean.ServiceInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import http.HttpRequest;

/**
 * Saves the doctor's services: "srvList" of {type, price, status}.
 */
public class SaveServiceInfoRequest extends HttpRequest<Void> {

    private List<ServiceInfo.ServiceItem> services;

    public SaveServiceInfoRequest(Context context) {
        super(context);
    }

    public void setParams(List<ServiceInfo.ServiceItem> services) {
        this.services = services;
    }

    @Override
    public String getApiPath() {
        return "doctor/service/save";
    }

    @Override
    public String getParams() {
        JSONObject pa = new JSONObject();
        try {
            JSONArray list = new JSONArray();
            // services must be set and non-null or this throws NullPointerException; an empty list
            // sends an empty srvList. Items go out in the list's order.
            for (ServiceInfo.ServiceItem item : services) {
                list.put(new JSONObject().put("type", item.getType()).put("price", item.getPrice())
                        .put("status", item.getStatus()));
            }
            pa.put("srvList", list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pa.toString();
    }
}
