/*
 * Fetches the organisations that refer patients to the doctor, with an empty JSON body. It maps
 * data into RefOrgGroup beans and then fills each group's platform list from the same reply.
 */
package api;

import android.content.Context;

import com.zenvator.doctor.utils.JsonBeanMapper;
import com.zenvator.doctor.bean.RefOrgGroup;
import http.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The doctor's organisations that refer patients, each with the platforms (platList) it refers
 * through.
 */
public class RefOrgRequest extends HttpRequest<List<RefOrgGroup>> {

    public RefOrgRequest(Context context) {
        super(context);
    }

    @Override
    public String getApiPath() {
        return "tiered/org/refOrgs";
    }

    @Override
    public String getParams() {
        return new JSONObject().toString();
    }

    @Override
    protected List<RefOrgGroup> parseResult(JSONObject reply) throws JSONException {
        // The loop pairs list.get(i) with the i-th data element, so the groups must match the
        // array in order and count. The platList items are appended to whatever getPlatList
        // returns.
        List<RefOrgGroup> list = JsonBeanMapper.jsonToList(reply.optJSONArray("data"), RefOrgGroup.class);
        for (int i = 0; i < list.size(); i++) {
            list.get(i).getPlatList().addAll(JsonBeanMapper.jsonToList(
                    reply.getJSONArray("data").getJSONObject(i).optJSONArray("platList"), RefOrgGroup.PlatItem.class));
        }
        return list;
    }
}
