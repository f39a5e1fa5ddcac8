/*
 * Looks up the departments of one hospital and reshapes each one into an AreaBean, so the picker
 * can treat rooms like areas. setParams stores the hospital id that getParams sends. parseResult
 * reads data.list and copies roomId to areaId and roomName to areaName.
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
 * The departments of a hospital (data.list: roomId, roomName, the reply the older room picker reads), as
 * areas (id, name) for the two-level picker.
 */
public class RoomOfHospitalRequest extends HttpRequest<List<AreaBean>> {

    private String hospitalId;

    public RoomOfHospitalRequest(Context context) {
        super(context);
    }

    public void setParams(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    @Override
    public String getApiPath() {
        return "doctor/search/findRoomByHospitalId";
    }

    @Override
    public String getParams() {
        JSONObject pa = new JSONObject();
        try {
            pa.put("hospitalId", hospitalId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pa.toString();
    }

    @Override
    protected List<AreaBean> parseResult(JSONObject reply) throws JSONException {
        List<AreaBean> list = new ArrayList<AreaBean>();
        JSONObject data = reply.optJSONObject("data");
        // A missing data object or a missing list both leave array null, and the loop then returns
        // an empty list.
        JSONArray array = data == null ? null : data.optJSONArray("list");
        for (int i = 0; array != null && i < array.length(); i++) {
            // getJSONObject throws JSONException on an element that is not an object, which aborts
            // the whole parse instead of skipping that element. optString gives "" for a missing
            // field.
            JSONObject item = array.getJSONObject(i);
            AreaBean bean = new AreaBean();
            bean.setAreaId(item.optString("roomId"));
            bean.setAreaName(item.optString("roomName"));
            list.add(bean);
        }
        return list;
    }
}
