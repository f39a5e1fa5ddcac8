/*
 * Fetches one referral by refId and maps the data object straight to a TieredMedicalBean, the same
 * type the referral lists return.
 */
package request;

import android.content.Context;

import com.zenvator.doctor.bean.TieredMedicalBean;
import com.zenvator.doctor.utils.JsonBeanMapper;

import http.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One tiered referral as it stands now.
 */
public class TieredMedicalDetailRequest extends HttpRequest<TieredMedicalBean> {

    private String refId;

    public TieredMedicalDetailRequest(Context context) {
        super(context);
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    @Override
    public String getApiPath() {
        return "tiered/doctor/detail";
    }

    @Override
    public String getParams() {
        JSONObject pa = new JSONObject();
        try {
            pa.put("refId", refId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pa.toString();
    }

    @Override
    protected TieredMedicalBean parseResult(JSONObject reply) throws JSONException {
        // getJSONObject throws JSONException when data is absent or not an object, so a missing
        // referral fails instead of giving null.
        return JsonBeanMapper.jsonToObject(reply.getJSONObject("data"), TieredMedicalBean.class);
    }
}
