/*
 * Runs a paged doctor search. setParams stores the page number, the page size and three filters.
 * getParams sends them, turning each null filter into "" and sending name under the key docName.
 * parseResult maps every element of data to a DoctorBean and returns an empty list when data is
 * absent.
 */
package api;

import android.content.Context;

import com.zenvator.doctor.bean.DoctorBean;
import com.zenvator.doctor.utils.JsonBeanMapper;

import http.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of doctors (other than the caller) matching the filters: department, disease and a part
 * of the name; an empty filter matches all. Each doctor: id, name, avatar, imid.
 */
public class SearchDoctorRequest extends HttpRequest<List<DoctorBean>> {

    private int pageNo;
    private int pageSize;
    private String roomId;
    private String icdId;
    private String name;

    public SearchDoctorRequest(Context context) {
        super(context);
    }

    /**
     * The page values are sent exactly as given. For example, setParams(2, 20, null, "A01", "")
     * sends {"pageNo":2,"pageSize":20,"roomId":"","icdId":"A01","docName":""}.
     */
    public void setParams(int pageNo, int pageSize, String roomId, String icdId, String name) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.roomId = roomId;
        this.icdId = icdId;
        this.name = name;
    }

    @Override
    public String getApiPath() {
        return "doctor/search/doctorList";
    }

    @Override
    public String getParams() {
        JSONObject pa = new JSONObject();
        try {
            pa.put("pageNo", pageNo);
            pa.put("pageSize", pageSize);
            pa.put("roomId", roomId == null ? "" : roomId);
            pa.put("icdId", icdId == null ? "" : icdId);
            pa.put("docName", name == null ? "" : name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pa.toString();
    }

    @Override
    protected List<DoctorBean> parseResult(JSONObject reply) throws JSONException {
        List<DoctorBean> list = new ArrayList<DoctorBean>();
        JSONArray array = reply.optJSONArray("data");
        for (int i = 0; array != null && i < array.length(); i++) {
            // getJSONObject throws JSONException on an element that is not an object, so the whole
            // page fails rather than skipping it.
            list.add(JsonBeanMapper.jsonToObject(array.getJSONObject(i), DoctorBean.class));
        }
        return list;
    }
}
