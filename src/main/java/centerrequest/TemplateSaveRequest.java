/*
 * Saves the full template set. setParams hands over the list, and getParams turns each
 * TemplateBean into {doctorId, content, type} inside one templates array.
 */
package centerrequest;

import android.content.Context;

import com.zenvator.doctor.bean.TemplateBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import http.HttpRequest;

/**
 * Saves all reply templates at once: "templates" is the list of {doctorId, content, type}, type
 * being the group index ("0" appointment, "1" condition, "2" consultation).
 */
public class TemplateSaveRequest extends HttpRequest<Void> {

    private List<TemplateBean> templates;

    public TemplateSaveRequest(Context context) {
        super(context);
    }

    /**
     * Call this before getParams. The loop there iterates the list directly, so it must be
     * non-null. An empty list sends "templates":[].
     */
    public void setParams(List<TemplateBean> templates) {
        this.templates = templates;
    }

    @Override
    public String getApiPath() {
        return "doctor/template/save";
    }

    @Override
    public String getParams() {
        JSONObject pa = new JSONObject();
        try {
            JSONArray list = new JSONArray();
            for (TemplateBean bean : templates) {
                JSONObject item = new JSONObject();
                item.put("doctorId", bean.getDoctorId());
                item.put("content", bean.getContent());
                // type is sent exactly as the bean holds it. No mapping between group key names
                // and index codes happens here.
                item.put("type", bean.getType());
                list.put(item);
            }
            pa.put("templates", list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pa.toString();
    }
}
