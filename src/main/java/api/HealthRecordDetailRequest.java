/*
 * Fetches a single health record. getParams sends the record id under the key id, together with
 * the patientId. parseResult reads the data object through HealthRecordRequest.item, so the
 * picture list is built the same way as in the record lists.
 */
package api;

import android.content.Context;

import com.zenvator.doctor.bean.HealthRecordItem;

import org.json.JSONException;
import org.json.JSONObject;

import http.HttpRequest;

/**
 * One health record with its pictures and the reading doctor's approval. A deleted record fails
 * with code 2010.
 */
public class HealthRecordDetailRequest extends HttpRequest<HealthRecordItem> {

    private String recordId;
    private String patientId;

    public HealthRecordDetailRequest(Context context) {
        super(context);
    }

    public void setParams(String recordId, String patientId) {
        this.recordId = recordId;
        this.patientId = patientId;
    }

    @Override
    public String getApiPath() {
        return "doctor/healthrecord/detail";
    }

    @Override
    public String getParams() {
        JSONObject pa = new JSONObject();
        try {
            pa.put("id", recordId);
            pa.put("patientId", patientId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pa.toString();
    }

    @Override
    protected HealthRecordItem parseResult(JSONObject reply) throws JSONException {
        // getJSONObject throws JSONException when data is absent, which fails the parse.
        return HealthRecordRequest.item(reply.getJSONObject("data"));
    }
}
