/*
 * Searches receiving organisations page by page: setParams stores platform, source organisation,
 * keyword and page number, getParams sends all four, and the data array is mapped to OrgBean
 * objects.
 */
package request;

import android.content.Context;

import com.zenvator.doctor.utils.JsonBeanMapper;
import com.zenvator.doctor.bean.OrgBean;
import http.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The receiving organisations of a platform a tiered referral can go to from the doctor's
 * organisation, by a part of the name ("" for all), 20 a page (from 1).
 */
public class SearchRecOrgRequest extends HttpRequest<List<OrgBean>> {

    private String platId;
    private String orgId;
    private String keyword;
    private int pageNo;

    public void setParams(String platId, String orgId, String keyword, int pageNo) {
        this.platId = platId;
        this.orgId = orgId;
        this.keyword = keyword;
        this.pageNo = pageNo;
    }

    public SearchRecOrgRequest(Context context) {
        super(context);
    }

    @Override
    public String getApiPath() {
        return "tiered/org/recOrgs";
    }

    @Override
    public String getParams() {
        JSONObject pa = new JSONObject();
        try {
            pa.put("platId", platId);
            pa.put("orgId", orgId);
            pa.put("keyword", keyword);
            // pageNo is an int, so if setParams was never called it is sent as 0, below the first
            // page 1.
            pa.put("pageNo", pageNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pa.toString();
    }

    @Override
    protected List<OrgBean> parseResult(JSONObject reply) throws JSONException {
        // The whole data array is mapped in one call, keeping the reply's order.
        return JsonBeanMapper.jsonToList(reply.optJSONArray("data"), OrgBean.class);
    }
}
