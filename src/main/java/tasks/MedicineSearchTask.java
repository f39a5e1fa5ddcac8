/*
 * Searches medicines by name. setParams stores the search text, organisation and prescription
 * type, and getParams sends them to doctor/medicine/search. parseResult maps each element of
 * "data" to a PrescriptionMedicine in the server's order.
 */
package tasks;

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
 * Medicines of the formulary whose name contains the text, for one prescription type (1 Chinese
 * herbs, 2 Chinese patent, 3 Western) at the organisation orgId.
 */
public class MedicineSearchTask extends HttpRequest<List<Prescription.PrescriptionMedicine>> {

    private String medicineName;
    private String orgId;
    /**
     * This stays 0 until setParams runs, while the class comment lists 1 to 3 as the meaningful
     * types.
     */
    private int prescType;

    public MedicineSearchTask(Context context) {
        super(context);
    }

    public void setParams(String medicineName, String orgId, int prescType) {
        this.medicineName = medicineName;
        this.orgId = orgId;
        this.prescType = prescType;
    }

    @Override
    public String getApiPath() {
        return "doctor/medicine/search";
    }

    @Override
    public String getParams() {
        JSONObject pa = new JSONObject();
        try {
            pa.put("medicineName", medicineName);
            // A null orgId is sent as "", so the key is always present. A null medicineName
            // instead removes its key from the body.
            pa.put("orgId", orgId == null ? "" : orgId);
            pa.put("prescType", prescType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pa.toString();
    }

    @Override
    protected List<Prescription.PrescriptionMedicine> parseResult(JSONObject reply) throws JSONException {
        List<Prescription.PrescriptionMedicine> list = new ArrayList<Prescription.PrescriptionMedicine>();
        JSONArray array = reply.optJSONArray("data");
        // A missing data array gives an empty list. Each element is mapped on its own and added as
        // the mapper returns it.
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(JsonBeanMapper.jsonToObject(array.getJSONObject(i), Prescription.PrescriptionMedicine.class));
        }
        return list;
    }
}
