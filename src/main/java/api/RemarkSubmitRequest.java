/*
 * Sends a consultation submission whose fields are stored by setParams before the body is built.
 * getParams packs patientId, remark, bizId and the doctor maps into one JSON object. The result
 * type is Void, and no reply parsing is overridden here.
 */
package api;

import android.content.Context;

import http.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Submits a multi-doctor consultation for a patient: the doctor's description of the case, the
 * priced doctors and the business id it answers.
 */
public class RemarkSubmitRequest extends HttpRequest<Void> {

    private String patientId;
    private String remark;
    private List<Map<String, String>> doctors;
    private String bizId;

    public RemarkSubmitRequest(Context context) {
        super(context);
    }

    /**
     * Call this before getParams. Any string left null is dropped from the body, because
     * JSONObject.put with a null value removes the key.
     */
    public void setParams(String patientId, String remark, List<Map<String, String>> doctors, String bizId) {
        this.patientId = patientId;
        this.remark = remark;
        this.doctors = doctors;
        this.bizId = bizId;
    }

    @Override
    public String getApiPath() {
        return "consultation/doctor/submit";
    }

    @Override
    public String getParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("patientId", patientId);
            json.put("remark", remark);
            json.put("bizId", bizId);
            // A null doctor list becomes an empty JSON array, so doctorList is always present in
            // the body.
            json.put("doctorList", new JSONArray(doctors == null ? new ArrayList<Map<String, String>>() : doctors));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
