/*
 * Loads the doctor's friend list with an empty JSON body and builds one DoctorBean per friend from
 * the nested data.friends.friends array.
 */
package api;

import android.content.Context;

import com.zenvator.doctor.bean.DoctorBean;

import http.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The doctor's friends (the same friend list the old contacts read: data.friends.friends, each
 * with uid, name, avatar and imId).
 */
public class FriendDoctorRequest extends HttpRequest<List<DoctorBean>> {

    public FriendDoctorRequest(Context context) {
        super(context);
    }

    @Override
    public String getApiPath() {
        return "friend/doctor/friends";
    }

    @Override
    public String getParams() {
        return new JSONObject().toString();
    }

    @Override
    protected List<DoctorBean> parseResult(JSONObject reply) throws JSONException {
        List<DoctorBean> list = new ArrayList<DoctorBean>();
        JSONObject data = reply.optJSONObject("data");
        // Each level is read with opt and checked for null, so a missing data object, friends
        // object or array gives an empty list rather than an exception.
        JSONObject friends = data == null ? null : data.optJSONObject("friends");
        JSONArray array = friends == null ? null : friends.optJSONArray("friends");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            // Fields are copied by hand because the reply's names differ from the bean's: uid goes
            // to setId and imId to setImid. Absent fields become "" through optString.
            DoctorBean bean = new DoctorBean();
            bean.setId(item.optString("uid"));
            bean.setName(item.optString("name"));
            bean.setAvatar(item.optString("avatar"));
            bean.setImid(item.optString("imId"));
            list.add(bean);
        }
        return list;
    }
}
