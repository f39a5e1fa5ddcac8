/*
 * Loads an organisation's special services together with their prices. getParams sends orgId to
 * org/specialService/list. parseResult first maps the "data" array to SpecialService objects, then
 * fills each one's price list from the matching element's "priceList" array. The two passes rely
 * on index i naming the same service in the bean list and in the raw array.
 */
package requests;

import android.content.Context;

import com.zenvator.doctor.utils.JsonBeanMapper;
import com.zenvator.doctor.bean.SpecialService;
import http.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The special services an organisation offers, each with its prices by type (priceList).
 */
public class SpecialServicesRequest extends HttpRequest<List<SpecialService>> {

    private String orgId;

    public void setParams(String orgId) {
        this.orgId = orgId;
    }

    public SpecialServicesRequest(Context context) {
        super(context);
    }

    @Override
    public String getApiPath() {
        return "org/specialService/list";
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
    protected List<SpecialService> parseResult(JSONObject reply) throws JSONException {
        // The price items are mapped apart and appended with addAll, so getPriceList must give a
        // mutable list. For example, the third service in list gets the priceList of data[2];
        // getJSONArray throws where optJSONArray above gave null.
        List<SpecialService> list = JsonBeanMapper.jsonToList(reply.optJSONArray("data"), SpecialService.class);
        for (int i = 0; i < list.size(); i++) {
            list.get(i).getPriceList().addAll(JsonBeanMapper.jsonToList(
                    reply.getJSONArray("data").getJSONObject(i).optJSONArray("priceList"), SpecialService.PriceItem.class));
        }
        return list;
    }
}
