/*
 * Loads a patient's full detail. getParams sends the id set by setPatientId to the detail path.
 * PatientParser.parse builds the PatientBean from the whole reply, the same parser the simpleInfo
 * requests use.
 */
package api;

import android.content.Context;

import com.zenvator.doctor.bean.PatientBean;

import http.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import parser.PatientParser;

/**
 * Loads one patient (name, avatar, relation, attention, group, remark, mood bars and VIP packages) by id.
 */
public class PatientDetailRequest extends HttpRequest<PatientBean> {

    private String patientId;

    public PatientDetailRequest(Context context) {
        super(context);
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    @Override
    public String getApiPath() {
        return "doctor/patient/detail";
    }

    @Override
    public String getParams() {
        JSONObject json = new JSONObject();
        try {
            // patientId is read when the body is built, so setPatientId has to be called before
            // that; a null id drops the key.
            json.put("patientId", patientId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    protected PatientBean parseResult(JSONObject reply) throws JSONException {
        return PatientParser.parse(reply);
    }
}
