/*
 * Asks for the in-process referrals with a fixed body and maps the data array to TieredMedicalBean
 * objects.
 */
package request;

import android.content.Context;

import com.zenvator.doctor.utils.JsonBeanMapper;
import com.zenvator.doctor.bean.TieredMedicalBean;
import http.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The doctor's tiered referrals still in process (sent or received).
 */
public class TieredMedicalRequest extends HttpRequest<List<TieredMedicalBean>> {

    public TieredMedicalRequest(Context context) {
        super(context);
    }

    @Override
    public String getApiPath() {
        return "tiered/doctor/list";
    }

    @Override
    public String getParams() {
        JSONObject pa = new JSONObject();
        try {
            // Shares its path with TieredListRequest; the status "process" is what selects this
            // list, and no createTime cursor is sent.
            pa.put("status", "process");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pa.toString();
    }

    @Override
    protected List<TieredMedicalBean> parseResult(JSONObject reply) throws JSONException {
        return JsonBeanMapper.jsonToList(reply.optJSONArray("data"), TieredMedicalBean.class);
    }
}
