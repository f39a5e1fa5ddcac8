/*
 * Loads the disease list with an empty JSON body and maps each entry of the reply's data array to
 * an IcdItem.
 */
package api;

import android.content.Context;

import com.zenvator.doctor.utils.JsonBeanMapper;

import http.HttpRequest;
import model.IcdItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The diseases doctors treat, each with how many doctors treat it (icdId, icdName, peopleCount).
 */
public class IcdListRequest extends HttpRequest<List<IcdItem>> {

    public IcdListRequest(Context context) {
        super(context);
    }

    @Override
    public String getApiPath() {
        return "doctor/search/icdList";
    }

    @Override
    public String getParams() {
        return new JSONObject().toString();
    }

    @Override
    protected List<IcdItem> parseResult(JSONObject reply) throws JSONException {
        // No data array means an empty list. An entry that is not a JSON object makes
        // getJSONObject throw JSONException, so one bad entry fails the whole list instead of
        // being skipped.
        List<IcdItem> list = new ArrayList<IcdItem>();
        JSONArray array = reply.optJSONArray("data");
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(JsonBeanMapper.jsonToObject(array.getJSONObject(i), IcdItem.class));
        }
        return list;
    }
}
