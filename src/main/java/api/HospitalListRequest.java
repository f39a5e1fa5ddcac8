/*
 * Loads the hospitals of one city and reshapes each into an AreaBean, so the two-level picker can
 * show hospitals as it shows areas. getParams sends the cityId stored by setParams, and
 * parseResult copies hospitalId and hospitalName into the area id and name.
 */
package api;

import android.content.Context;

import com.zenvator.doctor.model.AreaBean;

import http.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The hospitals of a city (the same list the register screens read: hospitalId, hospitalName), as
 * areas (id, name) for the two-level picker.
 */
public class HospitalListRequest extends HttpRequest<List<AreaBean>> {

    private String cityId;

    public HospitalListRequest(Context context) {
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
    protected List<AreaBean> parseResult(JSONObject reply) throws JSONException {
        // An absent data array yields an empty list. An entry that is not an object makes
        // getJSONObject throw and fails the parse.
        List<AreaBean> list = new ArrayList<AreaBean>();
        JSONArray array = reply.optJSONArray("data");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            AreaBean bean = new AreaBean();
            // optString gives "" for an absent field, so a bean never gets a null id or name from
            // here.
            bean.setAreaId(item.optString("hospitalId"));
            bean.setAreaName(item.optString("hospitalName"));
            list.add(bean);
        }
        return list;
    }
}
