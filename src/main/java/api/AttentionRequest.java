/*
 * Sends one patient id to the attention path so that the doctor follows that patient; setPatientId
 * must run before getParams builds the body.
 */
package api;

import android.content.Context;

import http.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Marks the patient as one the doctor pays special attention to.
 */
public class AttentionRequest extends HttpRequest<Void> {

    private String patientId;

    public AttentionRequest(Context context) {
        super(context);
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    @Override
    public String getApiPath() {
        return "doctor/patient/attention";
    }

    @Override
    public String getParams() {
        JSONObject json = new JSONObject();
        try {
            // A null patientId leaves the body as {}, since put removes a key given null.
            json.put("patientId", patientId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
