/*
 * Lists the patients of one organisation: it posts the organisation id and maps each entry of the
 * reply's "data" array to a PatientBean. It has the same shape as the discharged-patient request
 * but a different path.
 */
package patientapi;

import android.content.Context;

import com.zenvator.doctor.utils.JsonBeanMapper;
import com.zenvator.doctor.bean.PatientBean;
import http.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The patients of one of the doctor's organisations.
 */
public class OrgPatientsRequest extends HttpRequest<List<PatientBean>> {

    private String orgId;

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public OrgPatientsRequest(Context context) {
        super(context);
    }

    @Override
    public String getApiPath() {
        return "org/patient/list";
    }

    @Override
    public String getParams() {
        JSONObject pa = new JSONObject();
        try {
            // If setOrgId was never called, orgId is null and org.json leaves the key out, so the
            // body is "{}".
            pa.put("orgId", orgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pa.toString();
    }

    @Override
    protected List<PatientBean> parseResult(JSONObject reply) throws JSONException {
        // optJSONArray returns null for a missing or wrongly typed "data", and that null is handed
        // to the mapper as it is.
        return JsonBeanMapper.jsonToList(reply.optJSONArray("data"), PatientBean.class);
    }
}
