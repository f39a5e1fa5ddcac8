/*
 * Fetches one prescription by prescId and holds the two package-private helpers the other
 * prescription requests share. PrescriptionListRequest parses every list element with
 * prescription(), and PrescSubmitDialog sends the output of json(), so a list item and a detail
 * reply are read the same way.
 */
package request;

import android.content.Context;

import com.zenvator.doctor.bean.Prescription;
import com.zenvator.doctor.utils.JsonBeanMapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import http.HttpRequest;

/**
 * One prescription with its medicines. Also turns prescriptions into and out of the JSON the
 * prescription requests send and receive.
 */
public class PrescriptionDetailRequest extends HttpRequest<Prescription> {

    private String prescId;

    public PrescriptionDetailRequest(Context context) {
        super(context);
    }

    public void setPrescId(String prescId) {
        this.prescId = prescId;
    }

    @Override
    public String getApiPath() {
        return "doctor/prescription/detail";
    }

    @Override
    public String getParams() {
        JSONObject pa = new JSONObject();
        try {
            pa.put("prescId", prescId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pa.toString();
    }

    @Override
    protected Prescription parseResult(JSONObject reply) throws JSONException {
        // getJSONObject throws JSONException when data is missing or not an object, unlike the
        // list requests, which fall back to an empty list.
        return prescription(reply.getJSONObject("data"));
    }

    static Prescription prescription(JSONObject json) {
        // The mapper fills the scalar fields; the medicine list built below then replaces whatever
        // the mapper set for it.
        Prescription presc = JsonBeanMapper.jsonToObject(json, Prescription.class);
        List<Prescription.PrescriptionMedicine> medicines = new ArrayList<Prescription.PrescriptionMedicine>();
        JSONArray array = json.optJSONArray("medicineList");
        // A missing medicineList gives an empty list. optJSONObject returns null for a non-object
        // element, and that null is passed to the mapper as is.
        for (int i = 0; array != null && i < array.length(); i++) {
            medicines.add(JsonBeanMapper.jsonToObject(array.optJSONObject(i), Prescription.PrescriptionMedicine.class));
        }
        presc.setMedicineList(medicines);
        return presc;
    }

    /**
     * Only the fields put below are sent; anything else on the Prescription or its medicines is
     * left out. getMedicineList must be non-null or the loop throws NullPointerException, and a
     * getter returning null makes put drop that key.
     */
    static JSONObject json(Prescription presc) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("prescType", presc.getPrescType());
        o.put("prescNum", presc.getPrescNum());
        o.put("medicineForm", presc.getMedicineForm());
        o.put("dayTimes", presc.getDayTimes());
        o.put("usage", presc.getUsage());
        o.put("doctorAdvice", presc.getDoctorAdvice());
        JSONArray medicines = new JSONArray();
        for (Prescription.PrescriptionMedicine m : presc.getMedicineList()) {
            JSONObject mo = new JSONObject();
            mo.put("medicineId", m.getMedicineId());
            mo.put("medicineName", m.getMedicineName());
            mo.put("displayName", m.getDisplayName());
            mo.put("specification", m.getSpecification());
            mo.put("unit", m.getUnit());
            mo.put("usage", m.getUsage());
            mo.put("speciaDesc", m.getSpeciaDesc());
            mo.put("medicineNum", m.getMedicineNum());
            mo.put("medicineLimit", m.getMedicineLimit());
            mo.put("posison", m.isPosison());
            medicines.put(mo);
        }
        o.put("medicineList", medicines);
        return o;
    }
}
