package parser;

import com.zenvator.doctor.bean.PatientBean;
import com.zenvator.doctor.bean.VipInfo;
import com.zenvator.doctor.utils.JsonBeanMapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the "data" of a patient reply into a PatientBean: the plain fields by name, then the
 * "vipList" entries and the "info" values. "data" may be an object or a JSON string.
 */
public final class PatientParser {

    private PatientParser() {
    }

    public static PatientBean parse(JSONObject reply) throws JSONException {
        JSONObject data = reply.optJSONObject("data");
        if (data == null) {
            data = new JSONObject(reply.optString("data", "{}"));
        }
        PatientBean bean = JsonBeanMapper.jsonToObject(data, PatientBean.class);
        JSONArray vips = data.optJSONArray("vipList");
        if (bean != null && vips != null && bean.getVipList() != null) {
            for (int i = 0; i < vips.length(); i++) {
                bean.getVipList().add(JsonBeanMapper.jsonToObject(vips.getJSONObject(i), VipInfo.class));
            }
        }
        JSONObject info = data.optJSONObject("info");
        if (bean != null && info != null) {
            java.util.Iterator<String> keys = info.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                bean.getInfo().put(key, info.optString(key));
            }
        }
        return bean;
    }
}
