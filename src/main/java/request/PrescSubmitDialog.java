/*
 * Submits a prescription: bizId and patientId sit at the top level and the Prescription,
 * serialised by PrescriptionDetailRequest.json, goes under "prescription". setIds and setPresc
 * only forward to setParams and setPrescription, so either pair may be used, but both the ids and
 * the prescription must be set before getParams runs.
 */
package request;

import android.content.Context;

import com.zenvator.doctor.bean.Prescription;

import org.json.JSONException;
import org.json.JSONObject;

import http.HttpRequest;

/**
 * Sends a prescription to the patient of a business (bizId: the consultation it belongs to). The
 * reply's data is the prescription sheet as HTML, which the screens show.
 */
public class PrescSubmitDialog extends HttpRequest<String> {

    private String bizId;
    private String patientId;
    private Prescription presc;

    public PrescSubmitDialog(Context context) {
        super(context);
    }

    public void setParams(String bizId, String patientId) {
        this.bizId = bizId;
        this.patientId = patientId;
    }

    public void setIds(String bizId, String patientId) {
        setParams(bizId, patientId);
    }

    public void setPrescription(Prescription presc) {
        this.presc = presc;
    }

    public void setPresc(Prescription presc) {
        setPrescription(presc);
    }

    @Override
    public String getApiPath() {
        return "doctor/prescription/submit";
    }

    @Override
    public String getParams() {
        JSONObject pa = new JSONObject();
        try {
            pa.put("bizId", bizId);
            pa.put("patientId", patientId);
            // A null presc makes json() throw NullPointerException, which the JSONException catch
            // does not handle.
            pa.put("prescription", PrescriptionDetailRequest.json(presc));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pa.toString();
    }

    @Override
    protected String parseResult(JSONObject reply) {
        // optString gives "" when data is missing.
        return reply.optString("data");
    }
}
