/*
 * Loads the consultation advice list for one patient. getParams sends the patientId set by
 * setParams, and parseResult hands the reply's data array to advice. HealthRecordHomeRequest also
 * calls advice for its adviceList, so both requests map advice the same way.
 */
package api;

import android.content.Context;

import com.zenvator.doctor.bean.ConsultAdvice;
import com.zenvator.doctor.utils.JsonBeanMapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import http.HttpRequest;

/**
 * The consultation advice doctors gave a patient.
 */
public class ConsultAdviceRequest extends HttpRequest<List<ConsultAdvice>> {

    private String patientId;

    public ConsultAdviceRequest(Context context) {
        super(context);
    }

    public void setParams(String patientId) {
        this.patientId = patientId;
    }

    @Override
    public String getApiPath() {
        return "doctor/healthrecord/consultAdvice";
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
    protected List<ConsultAdvice> parseResult(JSONObject reply) throws JSONException {
        return advice(reply.optJSONArray("data"));
    }

    /**
     * Maps each array entry to a ConsultAdvice, keeping the order; a null array (data absent or
     * not an array) gives an empty list. It is package-private so that other requests in this
     * package can reuse it.
     */
    static ArrayList<ConsultAdvice> advice(JSONArray array) {
        ArrayList<ConsultAdvice> list = new ArrayList<ConsultAdvice>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(JsonBeanMapper.jsonToObject(array.optJSONObject(i), ConsultAdvice.class));
        }
        return list;
    }
}
