package api;

import android.content.Context;

import com.zenvator.doctor.bean.db.LyBean;
import com.zenvator.doctor.utils.JsonBeanMapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

import http.HttpRequest;
import config.ActionNames;

/**
 * Fetches a patient's leave messages older than lyId (all newest ones when lyId is empty) and
 * stores them (LyBean) for the logged-in user, replacing the stored copy of a message; the screen
 * then pages them from the local store.
 */
public class HistoryRequest extends HttpRequest<Void> {

    private String patientId;
    private String lyId;

    public HistoryRequest(Context context) {
        super(context);
    }

    public void setParams(String patientId, String lyId) {
        this.patientId = patientId;
        this.lyId = lyId;
    }

    @Override
    public String getApiPath() {
        return "leavemessage/doctor/second-level-list";
    }

    @Override
    public String getParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("patientId", patientId);
            json.put("lyId", lyId == null ? "" : lyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    protected Void parseResult(JSONObject reply) throws JSONException {
        String userId = ActionNames.getInstance().getString("userId");
        JSONArray list = reply.optJSONArray("data");
        for (int i = 0; list != null && i < list.length(); i++) {
            LyBean bean = JsonBeanMapper.jsonToObject(list.getJSONObject(i), LyBean.class);
            if (bean == null) {
                continue;
            }
            bean.setUserId(userId);
            if (bean.getPatientId() == null) {
                bean.setPatientId(patientId);
            }
            for (LyBean old : LitePal.where("userId=? and lyId=?", userId, bean.getLyId()).find(LyBean.class)) {
                old.delete();
            }
            bean.save();
        }
        return null;
    }
}
