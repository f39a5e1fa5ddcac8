/*
 * Fetches the approvals of one health record page by page. setParams stores the record id, the
 * patient id and the paging id. getParams turns them into the JSON body for the approvalList path,
 * and parseResult maps each entry of the reply's data array to an Approval. The fields are read
 * only in getParams, so setParams has to run before the body is built.
 */
package api;

import android.content.Context;

import com.zenvator.doctor.bean.Approval;
import com.zenvator.doctor.utils.JsonBeanMapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import http.HttpRequest;

/**
 * The doctors' approvals of one health record, 20 after the approval approvaId ("" from the start).
 */
public class ApprovalListRequest extends HttpRequest<List<Approval>> {

    private String healthRecordId;
    private String patientId;
    private String approvaId;

    public ApprovalListRequest(Context context) {
        super(context);
    }

    /**
     * Pass approvaId as "" for the first page and as the id of the last approval shown for the
     * next page. A null argument drops its key from the body, because org.json's put removes a key
     * given null.
     */
    public void setParams(String healthRecordId, String patientId, String approvaId) {
        this.healthRecordId = healthRecordId;
        this.patientId = patientId;
        this.approvaId = approvaId;
    }

    @Override
    public String getApiPath() {
        return "doctor/healthrecord/approvalList";
    }

    @Override
    public String getParams() {
        JSONObject pa = new JSONObject();
        try {
            pa.put("healthRecordId", healthRecordId);
            pa.put("patientId", patientId);
            pa.put("approvaId", approvaId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pa.toString();
    }

    @Override
    protected List<Approval> parseResult(JSONObject reply) throws JSONException {
        // A data field that is missing or not an array leaves the loop unentered and yields an
        // empty list, not null.
        List<Approval> list = new ArrayList<Approval>();
        JSONArray array = reply.optJSONArray("data");
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(JsonBeanMapper.jsonToObject(array.optJSONObject(i), Approval.class));
        }
        return list;
    }
}
