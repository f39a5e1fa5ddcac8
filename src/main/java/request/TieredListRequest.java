/*
 * Lists finished referrals of one kind, chosen once in the constructor: true asks for status
 * "completed", false for "cancelled". The cursor is the createTime of the last item already shown,
 * and the data array is mapped to TieredMedicalBean.
 */
package request;

import android.content.Context;

import com.zenvator.doctor.utils.JsonBeanMapper;
import com.zenvator.doctor.bean.TieredMedicalBean;
import http.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The doctor's completed (or cancelled) tiered referrals, latest first, 20 a page: the page after the
 * given create time, or the first for "".
 */
public class TieredListRequest extends HttpRequest<List<TieredMedicalBean>> {

    /**
     * Fixed per instance, so showing both lists takes two request objects.
     */
    private final boolean completed;
    private String cursor;

    public TieredListRequest(Context context, boolean completed) {
        super(context);
        this.completed = completed;
    }

    public void setCursor(String createTime) {
        this.cursor = createTime;
    }

    @Override
    public String getApiPath() {
        // Same path as TieredMedicalRequest; only the status value sent tells the lists apart.
        return "tiered/doctor/list";
    }

    @Override
    public String getParams() {
        JSONObject pa = new JSONObject();
        try {
            pa.put("status", completed ? "completed" : "cancelled");
            // A null cursor (setCursor never called) makes put drop createTime from the body.
            pa.put("createTime", cursor);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pa.toString();
    }

    @Override
    protected List<TieredMedicalBean> parseResult(JSONObject reply) throws JSONException {
        return JsonBeanMapper.jsonToList(reply.optJSONArray("data"), TieredMedicalBean.class);
    }
}
