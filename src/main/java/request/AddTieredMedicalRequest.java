package request;

import android.content.Context;

import http.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Refers a patient to a receiving organisation (tiered medical care): the platform, the patient,
 * the doctor's own organisation, the receiving one, the suggested department, the referral type
 * and the doctor's explanation.
 */
public class AddTieredMedicalRequest extends HttpRequest<Void> {

    private String platId;
    private String patientId;
    private String orgId;
    private String recOrgId;
    private String roomName;
    private String type;
    private String explain;

    public AddTieredMedicalRequest(Context context) {
        super(context);
    }

    public void setParams(String platId, String patientId, String orgId, String recOrgId, String roomName,
                          String type, String explain) {
        this.platId = platId;
        this.patientId = patientId;
        this.orgId = orgId;
        this.recOrgId = recOrgId;
        this.roomName = roomName;
        this.type = type;
        this.explain = explain;
    }

    @Override
    public String getApiPath() {
        return "tiered/doctor/add";
    }

    @Override
    public String getParams() {
        JSONObject pa = new JSONObject();
        try {
            pa.put("platId", platId);
            pa.put("patientId", patientId);
            pa.put("orgId", orgId);
            pa.put("recOrgId", recOrgId);
            pa.put("sugRoomName", roomName);
            pa.put("intBookType", type);
            pa.put("refExplain", explain);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pa.toString();
    }
}
