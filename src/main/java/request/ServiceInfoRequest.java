/*
 * Loads the doctor's service settings with an empty body and builds a ServiceInfo by hand: each
 * srvList entry becomes a ServiceItem, and each packTypeList entry is added as a string.
 * SaveServiceInfoRequest sends the same srvList shape back.
 */
package request;

import android.content.Context;

import com.zenvator.doctor.bean.ServiceInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import http.HttpRequest;

/**
 * The doctor's services: "srvList" ({type, price, status "1" on / "0" off}) and "packTypeList"
 * (the service types his platform packages hold).
 */
public class ServiceInfoRequest extends HttpRequest<ServiceInfo> {

    public ServiceInfoRequest(Context context) {
        super(context);
    }

    @Override
    public String getApiPath() {
        return "doctor/service/info";
    }

    @Override
    public String getParams() {
        return new JSONObject().toString();
    }

    @Override
    protected ServiceInfo parseResult(JSONObject reply) throws JSONException {
        // A missing data object throws JSONException, while a missing srvList or packTypeList just
        // leaves that list empty.
        JSONObject data = reply.getJSONObject("data");
        ServiceInfo info = new ServiceInfo();
        JSONArray services = data.optJSONArray("srvList");
        for (int i = 0; services != null && i < services.length(); i++) {
            JSONObject json = services.getJSONObject(i);
            ServiceInfo.ServiceItem item = new ServiceInfo.ServiceItem();
            // optString maps a missing type, price or status to "", so a partial entry still
            // becomes an item.
            item.setType(json.optString("type"));
            item.setPrice(json.optString("price"));
            item.setStatus(json.optString("status"));
            // Relies on a new ServiceInfo exposing non-null lists to add to.
            info.getSrvList().add(item);
        }
        JSONArray types = data.optJSONArray("packTypeList");
        for (int i = 0; types != null && i < types.length(); i++) {
            info.getPackTypeList().add(types.optString(i));
        }
        return info;
    }
}
