/*
 * Pages through a patient's read reports. setParams stores the cursor time and the patient, and
 * getParams sends both. parseResult hands the data array to HealthRecordRequest.items, so the
 * items come out in the same form as that request's list.
 */
package api;

import android.content.Context;

import com.zenvator.doctor.bean.HealthRecordItem;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import http.HttpRequest;

/**
 * A patient's records that doctors have read reports of, 20 after the one whose optTime is
 * lastOptTime ("" from the start).
 */
public class ReportReadAllRequest extends HttpRequest<List<HealthRecordItem>> {

    private String lastOptTime;
    private String patientId;

    public ReportReadAllRequest(Context context) {
        super(context);
    }

    /**
     * Pass the optTime of the last item already shown. A null value leaves the key out of the
     * body, because JSONObject.put with null removes it.
     */
    public void setParams(String lastOptTime, String patientId) {
        this.lastOptTime = lastOptTime;
        this.patientId = patientId;
    }

    @Override
    public String getApiPath() {
        return "doctor/healthrecord/reportReadAll";
    }

    @Override
    public String getParams() {
        JSONObject pa = new JSONObject();
        try {
            pa.put("lastOptTime", lastOptTime);
            pa.put("patientId", patientId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pa.toString();
    }

    @Override
    protected List<HealthRecordItem> parseResult(JSONObject reply) throws JSONException {
        return HealthRecordRequest.items(reply.optJSONArray("data"));
    }
}
