/*
 * Loads the article columns in one call with an empty JSON body and splits the reply's data object
 * into two lists, keyed by patientList and doctorList.
 */
package api;

import android.content.Context;

import com.zenvator.doctor.utils.JsonBeanMapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import http.HttpRequest;
import model.ColumnItem;

/**
 * The article columns an article can be filed under: "patientList" (for patients) and
 * "doctorList" (for doctors).
 */
public class ContactListLoader extends HttpRequest<Map<String, ArrayList<ColumnItem>>> {

    public ContactListLoader(Context context) {
        super(context);
    }

    @Override
    public String getApiPath() {
        return "doctor/article/columns";
    }

    @Override
    public String getParams() {
        return "{}";
    }

    @Override
    protected Map<String, ArrayList<ColumnItem>> parseResult(JSONObject reply) throws JSONException {
        // getJSONObject throws JSONException when data is missing, so a reply without it fails the
        // parse instead of producing an empty map.
        JSONObject data = reply.getJSONObject("data");
        Map<String, ArrayList<ColumnItem>> result = new HashMap<String, ArrayList<ColumnItem>>();
        // Both keys are always put, with an empty list when the server left one out, so the map
        // never lacks either key. An entry that is not a JSON object makes getJSONObject throw and
        // fails the whole parse.
        for (String key : new String[]{"patientList", "doctorList"}) {
            ArrayList<ColumnItem> columns = new ArrayList<ColumnItem>();
            JSONArray array = data.optJSONArray(key);
            for (int i = 0; array != null && i < array.length(); i++) {
                columns.add(JsonBeanMapper.jsonToObject(array.getJSONObject(i), ColumnItem.class));
            }
            result.put(key, columns);
        }
        return result;
    }
}
