/*
 * Sends a patientId to the canStart path to ask whether a face-diagnosis can begin. There is no
 * parseResult here; the answer is whether the request succeeds.
 */
package api;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import http.HttpRequest;

/**
 * Asks whether a face-diagnosis (面诊) can be booked for the patient; success means it can.
 */
public class PatientCheckRequest extends HttpRequest<Void> {

    private String patientId;

    public PatientCheckRequest(Context context) {
        super(context);
    }

    public void setParams(String patientId) {
        this.patientId = patientId;
    }

    @Override
    public String getApiPath() {
        return "facediagnose/doctor/canStart";
    }

    @Override
    public String getParams() {
        JSONObject json = new JSONObject();
        try {
            // setParams must run first; a null id leaves the body as {}.
            json.put("patientId", patientId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
