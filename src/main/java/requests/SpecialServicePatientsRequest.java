/*
 * Fetches the patients of one special service. setParams stores the organisation and service ids,
 * and getParams turns them into a JSON body for org/specialService/patients. parseResult maps the
 * reply's "data" array to PatientBean objects. setParams must run before the body is built;
 * otherwise neither key is sent, because JSONObject.put with a null value removes the key.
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
 * The patients who bought one special service of an organisation.
 */
public class SpecialServicePatientsRequest extends HttpRequest<List<PatientBean>> {

    private String orgId;
    private String serviceId;

    public void setParams(String orgId, String serviceId) {
        this.orgId = orgId;
        this.serviceId = serviceId;
    }

    public SpecialServicePatientsRequest(Context context) {
        super(context);
    }

    @Override
    public String getApiPath() {
        return "org/specialService/patients";
    }

    @Override
    public String getParams() {
        JSONObject pa = new JSONObject();
        try {
            pa.put("orgId", orgId);
            pa.put("serviceId", serviceId);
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
