/*
 * Posts the chosen organisation id to the discharged-patient path and maps each entry of the
 * reply's "data" array to a PatientBean. setOrgId has to be called before the parameters are
 * built, because orgId starts out null.
 */
package orgapi;

import android.content.Context;

import com.zenvator.doctor.utils.JsonBeanMapper;
import com.zenvator.doctor.bean.PatientBean;
import http.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The patients discharged from one of the doctor's organisations.
 */
public class DischargedPatientRequest extends HttpRequest<List<PatientBean>> {

    private String orgId;

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public DischargedPatientRequest(Context context) {
        super(context);
    }

    @Override
    public String getApiPath() {
        return "org/patient/discharged";
    }

    @Override
    public String getParams() {
        JSONObject pa = new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so an unset orgId sends "{}".
            pa.put("orgId", orgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pa.toString();
    }

    @Override
    protected List<PatientBean> parseResult(JSONObject reply) throws JSONException {
        // optJSONArray gives null instead of throwing when "data" is missing or is not an array,
        // so a malformed reply reaches the mapper as null.
        return JsonBeanMapper.jsonToList(reply.optJSONArray("data"), PatientBean.class);
    }
}
