/*
 * Checks at doctor/check/patienthealth whether the patient's health record may be opened.
 * setParams and setPatientId both set the one patientId that getParams sends, and no reply data is
 * parsed.
 */
package tasks;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import http.HttpRequest;

/**
 * Asks whether the doctor may read the patient's health record; success means the record can be opened.
 */
public class PatientRecordTask extends HttpRequest<Void> {

    private String patientId;

    public PatientRecordTask(Context context) {
        super(context);
    }

    public void setParams(String patientId) {
        this.patientId = patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    @Override
    public String getApiPath() {
        return "doctor/check/patienthealth";
    }

    @Override
    public String getParams() {
        JSONObject json = new JSONObject();
        try {
            // If neither setter has run, patientId is null and the key is left out of the body.
            json.put("patientId", patientId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
