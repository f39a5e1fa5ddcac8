/*
 * Lists a city's hospitals for a picker. getParams sends cityId to doctor/find/hospitallist.
 * parseResult builds one HospitalBean per element of the reply's "data" array by hand, copying
 * hospitalId and hospitalName into the bean's org id and org name.
 */
package tasks;

import android.content.Context;

import model.HospitalBean;

import http.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The hospitals of a city (the register screens' list: hospitalId, hospitalName) for the hospital
 * picker.
 */
public class HospitalListTask extends HttpRequest<List<HospitalBean>> {

    private String cityId;

    public HospitalListTask(Context context) {
        super(context);
    }

    public void setParams(String cityId) {
        this.cityId = cityId;
    }

    @Override
    public String getApiPath() {
        return "doctor/find/hospitallist";
    }

    @Override
    public String getParams() {
        JSONObject pa = new JSONObject();
        try {
            pa.put("cityId", cityId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pa.toString();
    }

    @Override
    protected List<HospitalBean> parseResult(JSONObject reply) throws JSONException {
        List<HospitalBean> list = new ArrayList<HospitalBean>();
        JSONArray array = reply.optJSONArray("data");
        // A missing data array gives an empty list, and an element that is not an object makes
        // getJSONObject throw. optString gives "" for a missing field, so an item without
        // hospitalName still becomes a row with an empty name.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            HospitalBean bean = new HospitalBean();
            bean.setHospitalOrgId(item.optString("hospitalId"));
            bean.setHospitalOrgName(item.optString("hospitalName"));
            list.add(bean);
        }
        return list;
    }
}
