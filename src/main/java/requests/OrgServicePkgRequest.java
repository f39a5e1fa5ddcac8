/*
 * Lists an organisation's service packages in two passes: the mapper turns data into
 * ServicePackage objects, then each package's serviceList is mapped separately and appended to
 * that package's own list.
 */
package requests;

import android.content.Context;

import com.zenvator.doctor.utils.JsonBeanMapper;
import com.zenvator.doctor.bean.ServicePackage;
import http.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The service packages of an organisation, each with the services it holds (serviceList).
 */
public class OrgServicePkgRequest extends HttpRequest<List<ServicePackage>> {

    private String orgId;

    public void setParams(String orgId) {
        this.orgId = orgId;
    }

    public OrgServicePkgRequest(Context context) {
        super(context);
    }

    @Override
    public String getApiPath() {
        return "org/servicePkg/list";
    }

    @Override
    public String getParams() {
        JSONObject pa = new JSONObject();
        try {
            pa.put("orgId", orgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pa.toString();
    }

    @Override
    protected List<ServicePackage> parseResult(JSONObject reply) throws JSONException {
        List<ServicePackage> list = JsonBeanMapper.jsonToList(reply.optJSONArray("data"), ServicePackage.class);
        // Index i pairs each package with the data element it came from, which holds only while
        // jsonToList keeps the order and skips no element.
        for (int i = 0; i < list.size(); i++) {
            // The services are appended, so any the mapper already put in serviceList stay ahead
            // of them.
            list.get(i).getServiceList().addAll(JsonBeanMapper.jsonToList(
                    reply.getJSONArray("data").getJSONObject(i).optJSONArray("serviceList"), ServicePackage.ServiceItem.class));
        }
        return list;
    }
}
