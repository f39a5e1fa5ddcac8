/*
 * Loads a patient's health-record home in one call and splits the data object into three map
 * entries. It reuses the record mapper of HealthRecordRequest and the advice mapper of
 * ConsultAdviceRequest, so each list is built exactly as in its own request.
 */
package api;

import android.content.Context;

import com.zenvator.doctor.bean.PatientBean;
import com.zenvator.doctor.utils.JsonBeanMapper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import http.HttpRequest;

/**
 * A patient's health-record overview: "patientBean" (PatientBean), "recordList" (his records but
 * physical exams) and "adviceList" (consultation advice).
 */
public class HealthRecordHomeRequest extends HttpRequest<Map<String, Object>> {

    private String patientId;

    public HealthRecordHomeRequest(Context context) {
        super(context);
    }

    public void setParams(String patientId) {
        this.patientId = patientId;
    }

    @Override
    public String getApiPath() {
        return "doctor/healthrecord/home";
    }

    @Override
    public String getParams() {
        JSONObject pa = new JSONObject();
        try {
            pa.put("patientId", patientId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pa.toString();
    }

    @Override
    protected Map<String, Object> parseResult(JSONObject reply) throws JSONException {
        // data is required; without it, getJSONObject throws JSONException. Inside it, recordList
        // and adviceList may be absent and then become empty lists. patient is handed to the
        // mapper as whatever optJSONObject returns.
        JSONObject data = reply.getJSONObject("data");
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("patientBean", JsonBeanMapper.jsonToObject(data.optJSONObject("patient"), PatientBean.class));
        result.put("recordList", HealthRecordRequest.items(data.optJSONArray("recordList")));
        result.put("adviceList", ConsultAdviceRequest.advice(data.optJSONArray("adviceList")));
        return result;
    }
}
