/*
 * Fetches one page of report readings for a health record. setParams fixes the record, the patient
 * and the cursor, and getParams sends all three. parseResult maps each element of data to a
 * ReportReadInfo, and returns an empty list when data is missing or not an array.
 */
package api;

import android.content.Context;

import com.zenvator.doctor.bean.ReportReadInfo;
import com.zenvator.doctor.utils.JsonBeanMapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import http.HttpRequest;

/**
 * The report readings of one health record, 20 after the reading lastId ("" from the start).
 */
public class ReportReadListRequest extends HttpRequest<List<ReportReadInfo>> {

    private String recordId;
    private String patientId;
    private String lastId;

    public ReportReadListRequest(Context context) {
        super(context);
    }

    /**
     * The fields persist between calls, so loading the next page means calling this again with the
     * same record and patient and the new lastId.
     */
    public void setParams(String recordId, String patientId, String lastId) {
        this.recordId = recordId;
        this.patientId = patientId;
        this.lastId = lastId;
    }

    @Override
    public String getApiPath() {
        return "doctor/healthrecord/reportReadList";
    }

    @Override
    public String getParams() {
        JSONObject pa = new JSONObject();
        try {
            // The record id is sent under the key "id".
            pa.put("id", recordId);
            pa.put("patientId", patientId);
            pa.put("lastId", lastId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pa.toString();
    }

    @Override
    protected List<ReportReadInfo> parseResult(JSONObject reply) throws JSONException {
        List<ReportReadInfo> list = new ArrayList<ReportReadInfo>();
        JSONArray array = reply.optJSONArray("data");
        for (int i = 0; array != null && i < array.length(); i++) {
            // optJSONObject gives null for an element that is not an object, and that null is
            // passed to jsonToObject unchanged.
            list.add(JsonBeanMapper.jsonToObject(array.optJSONObject(i), ReportReadInfo.class));
        }
        return list;
    }
}
