/*
 * Sends a patientId to the simpleInfo path and lets PatientParser build the PatientBean.
 * PatientInfoRequest and PatientInfoRequest2 send the same path and body and parse the reply the
 * same way.
 */
package api;

import android.content.Context;

import com.zenvator.doctor.bean.PatientBean;

import http.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import parser.PatientParser;

/**
 * Loads one patient's card (name, avatar, relation, attention and the base-info map) by id.
 */
public class GroupConsultRequest extends HttpRequest<PatientBean> {

    private String patientId;

    public GroupConsultRequest(Context context) {
        super(context);
    }

    public void setParams(String patientId) {
        this.patientId = patientId;
    }

    @Override
    public String getApiPath() {
        return "doctor/patient/simpleInfo";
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
    protected PatientBean parseResult(JSONObject reply) throws JSONException {
        // The parser receives the whole reply object, not just its data field.
        return PatientParser.parse(reply);
    }
}
