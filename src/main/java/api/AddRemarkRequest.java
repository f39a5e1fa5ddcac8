/*
 * Sends a patient id and a remark as a JSON body to its API path, and no result value comes back;
 * setParams must run before getParams builds the body.
 */
package api;

import android.content.Context;

import http.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves the remark (short alias) the doctor gives a patient.
 */
public class AddRemarkRequest extends HttpRequest<Void> {

    private String patientId;
    private String remark;

    public AddRemarkRequest(Context context) {
        super(context);
    }

    /**
     * Only stores the values; nothing is sent until the request runs.
     */
    public void setParams(String patientId, String remark) {
        this.patientId = patientId;
        this.remark = remark;
    }

    @Override
    public String getApiPath() {
        return "doctor/patient/remark";
    }

    @Override
    public String getParams() {
        JSONObject json = new JSONObject();
        try {
            // org.json drops a key that is put with a null value, so a field never set is left out
            // of the body.
            json.put("patientId", patientId);
            json.put("remark", remark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
