/*
 * Holds the query set by setQuery or its alias setParams, writes it into the "pa" JSON when the
 * base request asks for getParams, and turns the reply's "data" array into IcdItem objects through
 * JsonBeanMapper.
 */
package icdapi;

import android.content.Context;

import com.zenvator.doctor.utils.JsonBeanMapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import http.HttpRequest;
import model.IcdItem;

/**
 * Diseases (ICD) whose code or name contains the keyword ("" for all), optionally of one
 * department, page by page (20 a page, from 1).
 */
public class IcdSearchRequest extends HttpRequest<List<IcdItem>> {

    private String roomId;
    private String keyword;
    private int pageNo;

    public IcdSearchRequest(Context context) {
        super(context);
    }

    public void setQuery(String roomId, String keyword, int pageNo) {
        this.roomId = roomId;
        this.keyword = keyword;
        this.pageNo = pageNo;
    }

    public void setParams(String roomId, String keyword, int pageNo) {
        setQuery(roomId, keyword, pageNo);
    }

    @Override
    public String getApiPath() {
        return "doctor/icd/search";
    }

    @Override
    public String getParams() {
        JSONObject pa = new JSONObject();
        try {
            // org.json drops a key whose value is null, so a null roomId or keyword is left out of
            // the request rather than sent empty.
            pa.put("roomId", roomId);
            pa.put("keyword", keyword);
            pa.put("pageNo", pageNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pa.toString();
    }

    @Override
    protected List<IcdItem> parseResult(JSONObject reply) throws JSONException {
        List<IcdItem> list = new ArrayList<IcdItem>();
        JSONArray array = reply.optJSONArray("data");
        // A reply without a "data" array gives an empty list; an element that is not an object
        // throws JSONException, which HttpRequest turns into failure 400.
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(JsonBeanMapper.jsonToObject(array.getJSONObject(i), IcdItem.class));
        }
        return list;
    }
}
