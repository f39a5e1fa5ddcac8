/*
 * Sends a patient id, type and rel to the relation path, using the same three keys as PatientTask.
 * It defines no parseResult of its own. setParams must be called first, or rel goes out as 0 and
 * the null strings are left out.
 */
package relation;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import http.HttpRequest;

/**
 * Records the doctor's relation to a patient (rel, e.g. 5 after answering a leave message) on the server.
 */
public class RelationRequest extends HttpRequest<Void> {

    private String patientId;
    private String type;
    private int rel;

    public RelationRequest(Context context) {
        super(context);
    }

    public void setParams(String patientId, String type, int rel) {
        this.patientId = patientId;
        this.type = type;
        this.rel = rel;
    }

    @Override
    public String getApiPath() {
        return "doctor/patient/relation";
    }

    @Override
    public String getParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("patientId", patientId);
            json.put("type", type);
            // rel is sent as a JSON number, while patientId and type are sent as strings.
            json.put("rel", rel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
