/*
 * Sends a batch of template changes and template deletions to the doctor service endpoint, and
 * reports the outcome to the caller's Handler. The caller fills the two lists with
 * setTemplateData, and getPayloadParam then turns them into a JSON envelope under the service code
 * ITemplateService_updateAlltemplate. onSuccess sends message 1030 with the raw data string when
 * the reply code is "200". Any other reply code sends 1031 with the server message, and onFailure
 * also sends 1031 with an error text.
 */
package com.zenvator.doctor.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.net.BaseHttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplateBatchUpdateRequest extends BaseHttpRequest {

    private Context context;
    private Handler handler;

    /**
     * Both lists start empty, so a payload built before setTemplateData carries empty mList and
     * delList arrays.
     */
    private List templates = new ArrayList();
    private List deleteIds = new ArrayList();

    public TemplateBatchUpdateRequest(Context context, Handler handler) {
        super(handler, context);
        this.handler = handler;
        this.context = context;
    }

    @Override
    public String getUrl() {
        return MobileMedicalApplication.getInstance().SERVICE_ADDRESS_DOCTOR;
    }

    @Override
    protected void onFailure(int code, String error) {
        Message msg = new Message();
        msg.what = 1031;
        // A null, empty or literal "null" error text is replaced by the connect_faile string
        // resource before it goes to the Handler.
        if (error == null || "".equals(error) || "null".equals(error)) {
            error = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
        }
        msg.obj = error;
        handler.sendMessage(msg);
    }

    @Override
    protected void onSuccess(String response) {
        String data = "";
        String code = "";
        String message = "";
        // If the response is not valid JSON, code stays "" and the reply falls through to 1031
        // with an empty message.
        try {
            JSONObject reader = new JSONObject(response);
            data = reader.optString("data");
            code = reader.optString("code");
            message = reader.optString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("200".equals(code)) {
            handler.sendMessage(handler.obtainMessage(
                    1030, data));
        } else {
            handler.sendMessage(handler.obtainMessage(
                    1031, message));
        }
    }

    /**
     * getPayloadParam casts each templates element to HashMap and each deleteIds element to
     * String, so callers must pass those types. Both lists are kept by reference.
     */
    public void setTemplateData(List templates, List deleteIds){
        this.templates = templates;
        this.deleteIds = deleteIds;
    }

    @Override
    public String getPayloadParam() {
        int i;
        JSONObject json = new JSONObject();
        JSONObject jsondata = new JSONObject();
        JSONObject headers = new JSONObject();
        JSONArray mList = new JSONArray();
        JSONArray delList = new JSONArray();
        try {
            // Example: two maps, the first with id "7" and the second with id "", give mList
            // [{"id":"7",...},{...}], with no id key in the second entry. Each entry is stored at
            // the same index as in templates.
            for (i = 0; i < templates.size(); i++) {
                JSONObject jsonfile = new JSONObject();
                Object temId = ((HashMap)templates.get(i)).get("id");
                // An id is sent only when it is present and non-empty, so entries without one go
                // out without an id key.
                if(temId != null && !"".equals(temId.toString())){
                    jsonfile.put("id", ((HashMap) templates.get(i)).get("id").toString());
                }
                jsonfile.put("doctorId", ((HashMap) templates.get(i)).get("doctorId").toString());
                jsonfile.put("content", ((HashMap) templates.get(i)).get("content"));
                jsonfile.put("type", ((HashMap) templates.get(i)).get("type"));
                mList.put(i, jsonfile);
            }
            for (i = 0; i < deleteIds.size(); i++) {
                JSONObject jsonfile = new JSONObject();
                jsonfile.put("id", ((String) deleteIds.get(i)).toString());
                delList.put(jsonfile);
            }
            jsondata.put("mList",mList);
            jsondata.put("delList",delList);
            headers.put("servicecode", "ITemplateService_updateAlltemplate");
            headers.put("plant", "ANDROID");
            headers.put("data", jsondata);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return headers.toString();
    }

    @Override
    public String getAttachValue() {
        return null;
    }
}
