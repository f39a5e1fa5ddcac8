/*
 * Requests a doctor's practice organisations and turns the reply into a map keyed by the three
 * JSON field names. The constructor fixes doctorId, getParams sends it, and parseResult reads the
 * data object. The two single entries are added only when present. otherPractice is always put, as
 * an empty list when the array is missing, so a caller can read it as a list without a null check.
 */
package api;

import android.content.Context;

import com.zenvator.doctor.model.PracticeBean;
import com.zenvator.doctor.utils.JsonBeanMapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import http.HttpRequest;

/**
 * A doctor's practice organisations (his own when doctorId is empty): "firstPractice", the
 * change "inReview" (PracticeBean, absent when none) and "otherPractice" (list).
 */
public class PracticeOrgRequest extends HttpRequest<Map<String, Object>> {

    private final String doctorId;

    public PracticeOrgRequest(Context context, String doctorId) {
        super(context);
        this.doctorId = doctorId;
    }

    @Override
    public String getApiPath() {
        return "doctor/practice/orgList";
    }

    @Override
    public String getParams() {
        JSONObject pa = new JSONObject();
        try {
            // A null id is sent as "", so the doctorId key is always in the body.
            pa.put("doctorId", doctorId == null ? "" : doctorId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pa.toString();
    }

    @Override
    protected Map<String, Object> parseResult(JSONObject reply) throws JSONException {
        // getJSONObject throws JSONException when data is missing or is not an object, unlike the
        // opt lookups that follow.
        JSONObject data = reply.getJSONObject("data");
        Map<String, Object> result = new HashMap<String, Object>();
        JSONObject first = data.optJSONObject("firstPractice");
        if (first != null) {
            result.put("firstPractice", JsonBeanMapper.jsonToObject(first, PracticeBean.class));
        }
        JSONObject review = data.optJSONObject("inReview");
        if (review != null) {
            result.put("inReview", JsonBeanMapper.jsonToObject(review, PracticeBean.class));
        }
        ArrayList<PracticeBean> others = new ArrayList<PracticeBean>();
        JSONArray array = data.optJSONArray("otherPractice");
        // Checking array for null in the loop condition leaves the list empty when otherPractice
        // is missing or not an array. A non-object element comes back from optJSONObject as null
        // and is passed to jsonToObject as is.
        for (int i = 0; array != null && i < array.length(); i++) {
            others.add(JsonBeanMapper.jsonToObject(array.optJSONObject(i), PracticeBean.class));
        }
        result.put("otherPractice", others);
        return result;
    }
}
