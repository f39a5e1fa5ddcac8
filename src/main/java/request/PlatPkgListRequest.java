/*
 * Fetches the doctor's platform packages with an empty body. Each data element is first mapped to
 * a PlatPackage by JsonBeanMapper, then its typeList entries are read by hand into PackItem
 * objects and appended to that package's own list.
 */
package request;

import android.content.Context;

import com.zenvator.doctor.utils.JsonBeanMapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import bean.PlatPackage;
import http.HttpRequest;

/**
 * The doctor's platform packages: data is a list of packages, each with its "typeList" of
 * {type, count}.
 */
public class PlatPkgListRequest extends HttpRequest<List<PlatPackage>> {

    public PlatPkgListRequest(Context context) {
        super(context);
    }

    @Override
    public String getApiPath() {
        return "doctor/platpackage/list";
    }

    @Override
    public String getParams() {
        // No filter is sent; the body is always {}.
        return new JSONObject().toString();
    }

    @Override
    protected List<PlatPackage> parseResult(JSONObject reply) throws JSONException {
        List<PlatPackage> list = new ArrayList<PlatPackage>();
        JSONArray array = reply.optJSONArray("data");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            PlatPackage pack = JsonBeanMapper.jsonToObject(json, PlatPackage.class);
            // The items are appended, so this relies on getTypeList returning a non-null list
            // after mapping, and anything already in it stays in front.
            JSONArray types = json.optJSONArray("typeList");
            for (int j = 0; types != null && j < types.length(); j++) {
                PlatPackage.PackItem item = new PlatPackage.PackItem();
                // optString turns a missing type or count into "", so an entry lacking either
                // still yields an item.
                item.setType(types.getJSONObject(j).optString("type"));
                item.setCount(types.getJSONObject(j).optString("count"));
                pack.getTypeList().add(item);
            }
            list.add(pack);
        }
        return list;
    }
}
