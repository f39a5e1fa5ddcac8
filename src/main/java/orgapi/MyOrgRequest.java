/*
 * Asks for the doctor's organisations and maps the reply's "data" array to OrgBean entries. No
 * setup call is needed before sending.
 */
package orgapi;

import android.content.Context;

import com.zenvator.doctor.utils.JsonBeanMapper;
import com.zenvator.doctor.bean.OrgBean;
import http.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The organisations (hospitals) the doctor works with: id and short name.
 */
public class MyOrgRequest extends HttpRequest<List<OrgBean>> {

    public MyOrgRequest(Context context) {
        super(context);
    }

    @Override
    public String getApiPath() {
        return "org/doctor/myOrgs";
    }

    @Override
    public String getParams() {
        // No parameters are sent: the body is always the empty object "{}".
        return new JSONObject().toString();
    }

    @Override
    protected List<OrgBean> parseResult(JSONObject reply) throws JSONException {
        // A missing or non-array "data" reaches the mapper as null, not as an exception from this
        // line.
        return JsonBeanMapper.jsonToList(reply.optJSONArray("data"), OrgBean.class);
    }
}
