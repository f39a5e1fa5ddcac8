/*
 * Fetches one appointment by id from doctor/appointment/detail and returns it as one of two bean
 * types, chosen by the reply's apptType. Callers get an Object and must check its class before
 * use.
 */
package tasks;

import android.content.Context;

import com.zenvator.doctor.bean.BookRegBean;
import com.zenvator.doctor.bean.db.MzBean;
import com.zenvator.doctor.utils.JsonBeanMapper;

import org.json.JSONException;
import org.json.JSONObject;

import http.HttpRequest;

/**
 * Loads one appointment by id: an outpatient face-diagnosis (apptType 0) comes back as MzBean,
 * a registration (other types) as BookRegBean.
 */
public class BookRegDetailTask extends HttpRequest<Object> {

    private String id;

    public BookRegDetailTask(Context context) {
        super(context);
    }

    public void setParams(String id) {
        this.id = id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getApiPath() {
        return "doctor/appointment/detail";
    }

    @Override
    public String getParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    protected Object parseResult(JSONObject reply) throws JSONException {
        // getJSONObject throws when data is missing or not an object, so such a reply fails in
        // parsing.
        JSONObject data = reply.getJSONObject("data");
        // optInt gives 0 when apptType is missing or not numeric, so such replies are also read as
        // MzBean.
        if (data.optInt("apptType") == 0) {
            MzBean bean = JsonBeanMapper.jsonToObject(data, MzBean.class);
            // The id that was sent becomes the mzId. "place" replaces the address, and the mapped
            // address is kept when place is absent.
            bean.setMzId(id);
            bean.setAddress(data.optString("place", bean.getAddress()));
            return bean;
        }
        return JsonBeanMapper.jsonToObject(data, BookRegBean.class);
    }
}
