/*
 * Fetches all reply templates in one call and groups them by the keys of the data object.
 * parseResult walks every key, turns each array into TemplateBeans and stores that list under the
 * key.
 */
package centerrequest;

import android.content.Context;

import com.zenvator.doctor.bean.TemplateBean;

import http.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Loads the doctor's reply templates grouped by kind ("ZiXun" consultation, "YuYue" appointment,
 * "BingQing" condition): data is an object whose keys hold arrays of {content, type}.
 */
public class TemplateListRequest extends HttpRequest<Map<String, List<TemplateBean>>> {

    public TemplateListRequest(Context context) {
        super(context);
    }

    @Override
    public String getApiPath() {
        return "doctor/template/list";
    }

    @Override
    public String getParams() {
        return new JSONObject().toString();
    }

    @Override
    protected Map<String, List<TemplateBean>> parseResult(JSONObject reply) throws JSONException {
        Map<String, List<TemplateBean>> groups = new HashMap<String, List<TemplateBean>>();
        JSONObject data = reply.optJSONObject("data");
        // A missing data object yields an empty map instead of an exception.
        if (data == null) {
            return groups;
        }
        // Every key the server sends is kept, not only the three named kinds. HashMap keeps no
        // order, so the groups come back in no set order.
        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONArray items = data.optJSONArray(key);
            // A key whose value is not an array is skipped and does not appear in the map.
            if (items == null) {
                continue;
            }
            List<TemplateBean> list = new ArrayList<TemplateBean>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                TemplateBean bean = new TemplateBean();
                bean.setContent(item.optString("content"));
                // An item without its own type takes the group key. For example, {"content":"hi"}
                // under "YuYue" gets the type "YuYue".
                bean.setType(item.optString("type", key));
                list.add(bean);
            }
            groups.put(key, list);
        }
        return groups;
    }
}
