/*
 * Pages through the doctor's prescriptions: the caller passes the id of the last prescription it
 * already holds, and each data element is parsed by PrescriptionDetailRequest.prescription, so
 * list items carry their medicines just as a detail reply does.
 */
package request;

import android.content.Context;

import com.zenvator.doctor.bean.Prescription;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import http.HttpRequest;

/**
 * The doctor's prescriptions (for one patient, or all when patientId is empty), newest first, 20
 * after the prescription lastPrescId ("" from the start).
 */
public class PrescriptionListRequest extends HttpRequest<List<Prescription>> {

    private String patientId;
    private String lastPrescId;

    public PrescriptionListRequest(Context context) {
        super(context);
    }

    public void setParams(String patientId, String lastPrescId) {
        this.patientId = patientId;
        this.lastPrescId = lastPrescId;
    }

    @Override
    public String getApiPath() {
        return "doctor/prescription/list";
    }

    @Override
    public String getParams() {
        JSONObject pa = new JSONObject();
        try {
            // A null patientId is sent as "" (all patients) instead of being dropped; lastPrescId
            // has no such default, so a null there leaves the key out.
            pa.put("patientId", patientId == null ? "" : patientId);
            pa.put("lastPrescId", lastPrescId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pa.toString();
    }

    @Override
    protected List<Prescription> parseResult(JSONObject reply) throws JSONException {
        List<Prescription> list = new ArrayList<Prescription>();
        JSONArray array = reply.optJSONArray("data");
        // Missing data yields an empty list rather than an error.
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(PrescriptionDetailRequest.prescription(array.getJSONObject(i)));
        }
        return list;
    }
}
