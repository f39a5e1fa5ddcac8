/*
 * Sends a partial update of a doctor's base profile as JSON and reports the result to a Handler.
 * Each setter replaces the whole request body with a single-purpose payload under "doctor", so
 * only the last setter called before sending is submitted. getParams only serialises that body.
 * Replies map to message 1005 for code "000000", 1135 for "IC2103" and 1006 otherwise, and
 * transport errors also yield 1006.
 */
package com.zenvator.doctor.account;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.SpecialityBean;
import com.zenvator.doctor.net.JsonRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorBaseUpdateRequest extends JsonRequest {

    private Handler handler;
    /**
     * Both objects start null and are rebuilt by every setter; getParams throws
     * NullPointerException if no setter ran first.
     */
    private JSONObject doctorObject = null;
    private JSONObject rootObject = null;

    public DoctorBaseUpdateRequest(Handler handler, Context context) {
        super(handler, context);
        this.handler = handler;
    }

    @Override
    public String getApiPath() {
        return "doctor/base/update";
    }

    @Override
    protected void onError(int code, String message) {
        Message msg = new Message();
        msg.what =1006;
        // Null, empty or "null" error text is swapped for the connect_faile resource string before
        // it is sent as 1006.
        if(message==null||"".equals(message)||"null".equals(message)) {
            msg.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
        } else {
            msg.obj = message;
        }
        handler.sendMessage(msg);
    }

    @Override
    protected void onSuccess(String response) {
        String code = "";
        String msg = "";
        // A body that is not JSON leaves code empty, which routes the reply to the 1006 message.
        try {
            JSONObject object = new JSONObject(response);
            code = object.optString("code");
            object.optString("data");
            msg = object.optString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("000000".equals(code)) {
            handler.sendMessage(handler.obtainMessage(1005, msg));
        } else if("IC2103".equals(code)){
            handler.sendMessage(handler.obtainMessage(1135, msg));
        }else{
            handler.sendMessage(handler.obtainMessage(1006, msg));
        }
    }

    /**
     * Builds {"experts":[{"icdId","icdName"},...],"doctor":{"doctorExports":...}}. Each list
     * element must be a SpecialityBean, or the cast throws ClassCastException. An empty list gives
     * an empty "experts" array. For example, two specialities become array entries 0 and 1 in list
     * order.
     */
    public void setDoctorExports(String doctorExports, List specialities) {
        try {
            doctorObject = new JSONObject();
            rootObject = new JSONObject();
            JSONArray array = new JSONArray();
            doctorObject.put("doctorExports", doctorExports);
            for (int i = 0; i < specialities.size(); i++) {
                JSONObject objt = new JSONObject();
                objt.put("icdId", ((SpecialityBean) specialities.get(i)).getIcdId());
                objt.put("icdName", ((SpecialityBean) specialities.get(i)).getIcdName());
                array.put(i, objt);
            }
            rootObject.put("experts", array);
            rootObject.put("doctor", doctorObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getParams() {
        // Serialises whatever body the most recent setter built; nothing from earlier setters
        // survives.
        return rootObject.toString();
    }

    /**
     * Replaces the body with {"doctor":{"birthday":...}} and discards any payload an earlier
     * setter built.
     */
    public void setBirthday(String birthday) {
        try {
            doctorObject = new JSONObject();
            rootObject = new JSONObject();
            doctorObject.put("birthday", birthday);
            rootObject.put("doctor", doctorObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern: the body becomes only {"doctor":{"doctorEmail":...}}.
     */
    public void setEmail(String string) {
        try {
            doctorObject = new JSONObject();
            rootObject = new JSONObject();
            doctorObject.put("doctorEmail", string);
            rootObject.put("doctor", doctorObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The body becomes only {"doctor":{"doctorDescription":...}}.
     */
    public void setDescription(String string) {
        try {
            doctorObject = new JSONObject();
            rootObject = new JSONObject();
            doctorObject.put("doctorDescription", string);
            rootObject.put("doctor", doctorObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The body becomes only {"doctor":{"teacherTitle":...}}.
     */
    public void setTeacherTitle(String string) {
        try {
            doctorObject = new JSONObject();
            rootObject = new JSONObject();
            doctorObject.put("teacherTitle", string);
            rootObject.put("doctor", doctorObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
