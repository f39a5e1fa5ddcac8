/*
 * Pages through the patients who visited an organisation. setParams stores orgId and the paging
 * cursor opTime, and getParams sends both to org/patient/visits. parseResult maps the reply's
 * "data" array to PatientBean objects in the server's order.
 */
package requests;

import android.content.Context;

import com.zenvator.doctor.utils.JsonBeanMapper;
import com.zenvator.doctor.bean.PatientBean;
import http.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The patients who visited an organisation, latest first, 20 a page: the page after the given visit time (opTime), or the first for "".
 */
public class VisitPatientsRequest extends HttpRequest<List<PatientBean>> {

    private String orgId;
    private String opTime;

    public void setParams(String orgId, String opTime) {
        this.orgId = orgId;
        this.opTime = opTime;
    }

    public VisitPatientsRequest(Context context) {
        super(context);
    }

    @Override
    public String getApiPath() {
        return "org/patient/visits";
    }

    @Override
    public String getParams() {
        JSONObject pa = new JSONObject();
        try {
            pa.put("orgId", orgId);
            // A null opTime removes the key from the body rather than sending "", so a first-page
            // request should pass "" explicitly.
            pa.put("opTime", opTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pa.toString();
    }

    @Override
    protected List<PatientBean> parseResult(JSONObject reply) throws JSONException {
        return JsonBeanMapper.jsonToList(reply.optJSONArray("data"), PatientBean.class);
    }
}
