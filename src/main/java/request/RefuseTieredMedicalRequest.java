/*
 * Sends a refusal for one tiered referral with the refId, patientId and reason stored by
 * setParams, and yields Void.
 */
package request;

import android.content.Context;

import http.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Refuses a tiered referral sent to the doctor, with the reason.
 */
public class RefuseTieredMedicalRequest extends HttpRequest<Void> {

    private String refId;
    private String patientId;
    private String reason;

    public RefuseTieredMedicalRequest(Context context) {
        super(context);
    }

    /**
     * No value is checked here; a null argument makes put drop that key, and the request goes out
     * without it.
     */
    public void setParams(String refId, String patientId, String reason) {
        this.refId = refId;
        this.patientId = patientId;
        this.reason = reason;
    }

    @Override
    public String getApiPath() {
        return "tiered/doctor/refuse";
    }

    @Override
    public String getParams() {
        JSONObject pa = new JSONObject();
        try {
            pa.put("refId", refId);
            pa.put("patientId", patientId);
            pa.put("reason", reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pa.toString();
    }
}
