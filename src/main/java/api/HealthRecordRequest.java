/*
 * Lists a patient's health records and holds the record mappers that other requests share.
 * getParams sends recordType, lastId and patientId, and parseResult passes the data array to
 * items. items turns each entry into a HealthRecordItem through item, and
 * HealthRecordDetailRequest and HealthRecordHomeRequest call item and items directly.
 */
package api;

import android.content.Context;

import com.zenvator.doctor.bean.HealthRecordItem;
import com.zenvator.doctor.utils.JsonBeanMapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import http.HttpRequest;

/**
 * A patient's health records of one kind (recordType 0-4, 5 for all), 20 after the record lastId
 * ("" from the start). Also reads the record shape for the other health-record requests.
 */
public class HealthRecordRequest extends HttpRequest<List<HealthRecordItem>> {

    private int recordType;
    private String lastId;
    private String patientId;

    public HealthRecordRequest(Context context) {
        super(context);
    }

    /**
     * recordType goes out as a JSON number. lastId is "" for the first page and the id of the last
     * record shown for the next page; a null lastId drops the key.
     */
    public void setParams(int recordType, String lastId, String patientId) {
        this.recordType = recordType;
        this.lastId = lastId;
        this.patientId = patientId;
    }

    @Override
    public String getApiPath() {
        return "doctor/healthrecord/list";
    }

    @Override
    public String getParams() {
        JSONObject pa = new JSONObject();
        try {
            pa.put("recordType", recordType);
            pa.put("lastId", lastId);
            pa.put("patientId", patientId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pa.toString();
    }

    @Override
    protected List<HealthRecordItem> parseResult(JSONObject reply) throws JSONException {
        return items(reply.optJSONArray("data"));
    }

    /** One record: its fields by name, picList as the list of picture names. */
    public static HealthRecordItem item(JSONObject json) {
        // The mapper fills the named fields. picList is then set by hand as plain strings,
        // replacing whatever the mapper put there.
        HealthRecordItem item = JsonBeanMapper.jsonToObject(json, HealthRecordItem.class);
        ArrayList<String> pictures = new ArrayList<String>();
        JSONArray array = json.optJSONArray("picList");
        for (int i = 0; array != null && i < array.length(); i++) {
            // optString turns each entry into text, so a numeric entry such as 7 becomes "7", and
            // the list keeps the array's length and order.
            pictures.add(array.optString(i));
        }
        item.setPicList(pictures);
        return item;
    }

    public static ArrayList<HealthRecordItem> items(JSONArray array) {
        ArrayList<HealthRecordItem> list = new ArrayList<HealthRecordItem>();
        // A null array gives an empty list; each entry is read with optJSONObject and passed to
        // item.
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(item(array.optJSONObject(i)));
        }
        return list;
    }
}
