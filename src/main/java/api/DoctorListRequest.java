/*
 * Asks the server to price a group consultation. setParams keeps the caller's doctor maps, and
 * getParams wraps them in a doctorList array. parseResult flattens the reply into a map holding
 * the per-doctor rows and the total price as strings.
 */
package api;

import android.content.Context;

import http.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Prices a multi-doctor consultation: sends the chosen doctors, gets back "groupDoctorList" (each
 * doctor with "doctorName" and "hzPrice") and the sum under "totlePrice".
 */
public class DoctorListRequest extends HttpRequest<Map<String, Object>> {

    private List<Map<String, String>> doctors;

    public DoctorListRequest(Context context) {
        super(context);
    }

    public void setParams(List<Map<String, String>> doctors) {
        this.doctors = doctors;
    }

    @Override
    public String getApiPath() {
        return "consultation/doctor/price";
    }

    @Override
    public String getParams() {
        JSONObject json = new JSONObject();
        try {
            // A null list is sent as an empty array rather than leaving doctorList out. Each map
            // becomes one JSON object with the same keys.
            json.put("doctorList", new JSONArray(doctors == null ? new ArrayList<Map<String, String>>() : doctors));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    protected Map<String, Object> parseResult(JSONObject reply) throws JSONException {
        JSONObject data = reply.getJSONObject("data");
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        JSONArray items = data.optJSONArray("groupDoctorList");
        // Every field of a doctor entry is copied as text through optString, so a numeric hzPrice
        // of 150 arrives in the row as "150". Each row keeps whatever keys the server sent.
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            Map<String, String> row = new HashMap<String, String>();
            Iterator<String> keys = item.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                row.put(key, item.optString(key));
            }
            list.add(row);
        }
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("groupDoctorList", list);
        // optString yields "" when totlePrice is absent, so the caller always finds a String under
        // this key.
        result.put("totlePrice", data.optString("totlePrice"));
        return result;
    }
}
