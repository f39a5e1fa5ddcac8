/*
 * Submits a doctor's approval text for a health record. setParams keeps the four values, and
 * getParams writes them as the JSON body for the approvalSubmit path. No parseResult is overridden
 * here, and the reply carries no result value (Void).
 */
package api;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import http.HttpRequest;

/**
 * Saves the doctor's approval of a health record (approvaId: his earlier one, "" or null for a
 * first). A deleted record fails with code 2010.
 */
public class ApprovalSubmitRequest extends HttpRequest<Void> {

    private String healthRecordId;
    private String content;
    private String approvaId;
    private String patientId;

    public ApprovalSubmitRequest(Context context) {
        super(context);
    }

    public void setParams(String healthRecordId, String content, String approvaId, String patientId) {
        this.healthRecordId = healthRecordId;
        this.content = content;
        this.approvaId = approvaId;
        this.patientId = patientId;
    }

    @Override
    public String getApiPath() {
        return "doctor/healthrecord/approvalSubmit";
    }

    @Override
    public String getParams() {
        JSONObject pa = new JSONObject();
        try {
            pa.put("healthRecordId", healthRecordId);
            pa.put("content", content);
            // Null becomes "" so the approvaId key is always sent and marks a first approval. Any
            // of the other fields that is null is dropped by put instead.
            pa.put("approvaId", approvaId == null ? "" : approvaId);
            pa.put("patientId", patientId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pa.toString();
    }
}
