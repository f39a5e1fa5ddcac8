/*
 * Builds the JSON body of the appointment list call from filters and a paging cursor, then turns
 * the reply's data array into appointment items. setQuery and setTimeRange fix the filters, and
 * setLastItem moves the cursor to the last item already shown so that the next call fetches the
 * page after it. A filter that was never set is sent as an empty string instead of being left out.
 */
package api;

import android.content.Context;

import com.zenvator.doctor.bean.AppointmentItem;
import com.zenvator.doctor.utils.JsonBeanMapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import http.HttpRequest;

/**
 * One page (20) of the doctor's appointment and registration history, filtered by type, patient,
 * organisation and time range (empty for any), after the item with the given createTime and
 * faceTime ("" from the start).
 */
public class AppointmentListRequest extends HttpRequest<List<AppointmentItem>> {

    private String type;
    private String patientId;
    private String orgId;
    private String timeStart;
    private String timeEnd;
    /**
     * Both cursor fields start empty, so a request made before setLastItem asks for the first
     * page.
     */
    private String lastCreateTime = "";
    private String lastFaceTime = "";

    public AppointmentListRequest(Context context) {
        super(context);
    }

    public void setQuery(String type, String patientId, String orgId) {
        this.type = type;
        this.patientId = patientId;
        this.orgId = orgId;
    }

    public void setTimeRange(String timeStart, String timeEnd) {
        this.timeStart = timeStart;
        this.timeEnd = timeEnd;
    }

    /**
     * Callers pass the createTime and faceTime of the last row they hold.
     */
    public void setLastItem(String createTime, String faceTime) {
        this.lastCreateTime = createTime;
        this.lastFaceTime = faceTime;
    }

    @Override
    public String getApiPath() {
        return "doctor/appointment/list";
    }

    @Override
    public String getParams() {
        JSONObject pa = new JSONObject();
        try {
            // Null filters become empty strings so that every key is present, for example "type":
            // "" when setQuery was never called.
            pa.put("type", type == null ? "" : type);
            pa.put("patientId", patientId == null ? "" : patientId);
            pa.put("orgId", orgId == null ? "" : orgId);
            pa.put("timeStart", timeStart == null ? "" : timeStart);
            pa.put("timeEnd", timeEnd == null ? "" : timeEnd);
            // The cursor is sent as stored, with no null check.
            pa.put("createTime", lastCreateTime);
            pa.put("faceTime", lastFaceTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pa.toString();
    }

    @Override
    protected List<AppointmentItem> parseResult(JSONObject reply) throws JSONException {
        List<AppointmentItem> list = new ArrayList<AppointmentItem>();
        // optJSONArray gives null when data is missing or is not an array, and the loop then
        // returns an empty list.
        JSONArray array = reply.optJSONArray("data");
        for (int i = 0; array != null && i < array.length(); i++) {
            // getJSONObject throws if an element is not an object, and that exception leaves
            // parseResult.
            list.add(JsonBeanMapper.jsonToObject(array.getJSONObject(i), AppointmentItem.class));
        }
        return list;
    }
}
