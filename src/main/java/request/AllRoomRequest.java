/*
 * Requests the department list, sending orgId as the only parameter and mapping each element of
 * the reply's data array to a RoomBean. orgId is protected and no setter is shown, so it stays
 * null unless a subclass or code in the same package assigns it.
 */
package request;

import android.content.Context;

import com.zenvator.doctor.utils.JsonBeanMapper;

import http.HttpRequest;
import model.RoomBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Departments (roomId, roomName, roomOrgName): all of them, or those of one organisation when an
 * org id is given.
 */
public class AllRoomRequest extends HttpRequest<List<RoomBean>> {

    protected String orgId;

    public AllRoomRequest(Context context) {
        super(context);
    }

    @Override
    public String getApiPath() {
        return "doctor/room/list";
    }

    @Override
    public String getParams() {
        JSONObject pa = new JSONObject();
        try {
            // A null orgId becomes "" instead of being dropped, because JSONObject.put with a null
            // value removes the key.
            pa.put("orgId", orgId == null ? "" : orgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pa.toString();
    }

    @Override
    protected List<RoomBean> parseResult(JSONObject reply) throws JSONException {
        List<RoomBean> list = new ArrayList<RoomBean>();
        JSONArray array = reply.optJSONArray("data");
        // The null check sits in the loop condition, so a missing or non-array data yields an
        // empty list instead of an error.
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(JsonBeanMapper.jsonToObject(array.getJSONObject(i), RoomBean.class));
        }
        return list;
    }
}
