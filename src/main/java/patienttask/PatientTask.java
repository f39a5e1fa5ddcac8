/*
 * Sends a patient id, type and rel to the simple-info path, and returns only the "imid" string
 * from the reply's "data" object. setParams must come first: until then the two strings are null
 * and rel is 0.
 */
package patienttask;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import http.HttpRequest;

/**
 * Loads a patient's IM account (imid) by id.
 */
public class PatientTask extends HttpRequest<String> {

    private String patientId;
    private String type;
    private int rel;

    public PatientTask(Context context) {
        super(context);
    }

    public void setParams(String patientId, String type, int rel) {
        this.patientId = patientId;
        this.type = type;
        this.rel = rel;
    }

    @Override
    public String getApiPath() {
        return "doctor/patient/simpleInfo";
    }

    @Override
    public String getParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("patientId", patientId);
            json.put("type", type);
            // rel goes out as a JSON number and type as a string, since the fields keep those Java
            // types.
            json.put("rel", rel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    protected String parseResult(JSONObject reply) {
        // A reply without a "data" object gives "" rather than null, and optString also gives ""
        // when "imid" is missing, so callers never get null from these two cases.
        JSONObject data = reply.optJSONObject("data");
        return data == null ? "" : data.optString("imid");
    }
}
