/*
 * Submits the doctor's ICD diseases to doctor/icd/submit. setParams, or its alias setIcds, stores
 * the list. getParams turns each IcdItem into an {icdId, icdName} object in the icdList array,
 * keeping the list order.
 */
package task;

import android.content.Context;

import http.HttpRequest;
import model.IcdItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Saves the diseases (ICD ids and names) the doctor is good at, replacing the ones saved before.
 */
public class IcdSubmitTask extends HttpRequest<Void> {

    private List<IcdItem> icds;

    public IcdSubmitTask(Context context) {
        super(context);
    }

    public void setParams(List<IcdItem> icds) {
        this.icds = icds;
    }

    public void setIcds(List<IcdItem> icds) {
        setParams(icds);
    }

    @Override
    public String getApiPath() {
        return "doctor/icd/submit";
    }

    @Override
    public String getParams() {
        JSONObject pa = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            // A null list sends an empty icdList array rather than leaving the key out; for
            // example, two items give an array of two objects.
            for (int i = 0; icds != null && i < icds.size(); i++) {
                array.put(new JSONObject().put("icdId", icds.get(i).getIcdId()).put("icdName", icds.get(i).getIcdName()));
            }
            pa.put("icdList", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pa.toString();
    }
}
