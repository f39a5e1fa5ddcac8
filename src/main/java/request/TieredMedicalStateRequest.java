/*
 * Fetches the state history of one referral by refId, mapping each data element to a
 * TieredMedicalStateItem.
 */
package request;

import android.content.Context;

import com.zenvator.doctor.utils.JsonBeanMapper;
import model.TieredMedicalStateItem;
import http.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The steps a tiered referral went through (time and description of each), oldest first.
 */
public class TieredMedicalStateRequest extends HttpRequest<List<TieredMedicalStateItem>> {

    private String refId;

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public TieredMedicalStateRequest(Context context) {
        super(context);
    }

    @Override
    public String getApiPath() {
        return "tiered/doctor/states";
    }

    @Override
    public String getParams() {
        JSONObject pa = new JSONObject();
        try {
            // setRefId must come first; a null refId makes put leave the key out, so the request
            // goes out with an empty body.
            pa.put("refId", refId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pa.toString();
    }

    @Override
    protected List<TieredMedicalStateItem> parseResult(JSONObject reply) throws JSONException {
        // Elements are mapped in reply order, so the list keeps the order the server gives.
        return JsonBeanMapper.jsonToList(reply.optJSONArray("data"), TieredMedicalStateItem.class);
    }
}
