/*
 * Syncs a patient's face-diagnosis requests into the local LitePal store. getParams sends
 * patientId to doctor/faceDiagnose/msgList. parseResult saves each element of "data" as an MzBean
 * tagged with the logged-in user's id. The request itself yields null, and results are read from
 * the database afterwards.
 */
package tasks;

import android.content.Context;

import com.zenvator.doctor.bean.db.MzBean;
import com.zenvator.doctor.utils.JsonBeanMapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

import http.HttpRequest;
import config.ActionNames;

/**
 * Fetches a patient's face-diagnosis (面诊) booking requests and stores them (MzBean) for the
 * logged-in user, replacing the stored copy of a booking; the screen then pages them from the
 * local store.
 */
public class ConfirmBookMzTask extends HttpRequest<Void> {

    private String patientId;

    public ConfirmBookMzTask(Context context) {
        super(context);
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    @Override
    public String getApiPath() {
        return "doctor/faceDiagnose/msgList";
    }

    @Override
    public String getParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("patientId", patientId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    protected Void parseResult(JSONObject reply) throws JSONException {
        // The user id is read once before the loop, so every bean of one reply gets the same owner
        // and the delete query only touches that user's rows.
        String userId = ActionNames.getInstance().getString("userId");
        JSONArray list = reply.optJSONArray("data");
        for (int i = 0; list != null && i < list.length(); i++) {
            MzBean bean = JsonBeanMapper.jsonToObject(list.getJSONObject(i), MzBean.class);
            // Elements the mapper cannot turn into a bean are skipped rather than failing the
            // whole list.
            if (bean == null) {
                continue;
            }
            bean.setUserId(userId);
            // Items without a patientId take the one sent in the request, so later lookups by
            // patient still find them.
            if (bean.getPatientId() == null) {
                bean.setPatientId(patientId);
            }
            // Every stored row with the same user and mzId is deleted before save, which keeps one
            // row per booking. For example, a booking fetched twice ends up stored once, with the
            // later data.
            for (MzBean old : LitePal.where("userId=? and mzId=?", userId, bean.getMzId()).find(MzBean.class)) {
                old.delete();
            }
            bean.save();
        }
        return null;
    }
}
