/*
 * Reads a doctor's weekly department hours. setUserId picks the doctor, and getParams sends userId
 * to doctor/departtime/query. parseResult copies every key of the reply's "data" object into a map
 * from weekday to mask string, the same shape DepartTimeSaveRequest sends back.
 */
package schedule;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import http.HttpRequest;

/**
 * A doctor's department hours: data maps each weekday ("mon".."sun") to a bit mask (morning,
 * afternoon, evening from the lowest bit), e.g. "mon": "6".
 */
public class DepartTimeLoadRequest extends HttpRequest<Map<String, String>> {

    private String userId;

    public DepartTimeLoadRequest(Context context) {
        super(context);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String getApiPath() {
        return "doctor/departtime/query";
    }

    @Override
    public String getParams() {
        JSONObject pa = new JSONObject();
        try {
            pa.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pa.toString();
    }

    @Override
    protected Map<String, String> parseResult(JSONObject reply) throws JSONException {
        // A missing or non-object data gives an empty map, not null. optString turns a number into
        // text, so "mon": 6 and "mon": "6" both store "6"; 6 is binary 110, which sets the
        // afternoon and evening bits.
        Map<String, String> masks = new HashMap<String, String>();
        JSONObject data = reply.optJSONObject("data");
        if (data != null) {
            Iterator<String> keys = data.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                masks.put(key, data.optString(key));
            }
        }
        return masks;
    }
}
