/*
 * Asks the doctor service endpoint for consultation prices for a list of doctors and passes the
 * reply to the caller's Handler. setDoctors supplies the list, and getPayloadParam sends each
 * doctor's id under the service code IConsulationService_findConsulationZZPrice. A "200" reply
 * sends 1005 with the raw data string. Any other reply, and onFailure, sends 1006, so the Handler
 * cannot tell a network error from a server error by the what code.
 */
package com.zenvator.doctor.request2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.net.BaseHttpRequest;
import com.zenvator.doctor.model.PlantDoctorBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsultPriceRequest extends BaseHttpRequest {
    private Context context;
    private Handler handler;

    /**
     * This must be set through setDoctors before the payload is built. Each element is cast to
     * PlantDoctorBean.
     */
    private List doctors;

    public ConsultPriceRequest(Handler handler, Context context) {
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
        msg.what = 1006;
        if (error == null || "".equals(error) || "null".equals(error)) {
            // A null, empty or literal "null" error text is replaced by the connect_faile string
            // resource.
            error = MobileMedicalApplication.getInstance().getStringResources(
                    R.string.connect_faile);
        }
        msg.obj = error;
        handler.sendMessage(msg);
    }

    @Override
    protected void onSuccess(String response) {
        String message = "";
        String code = "";
        String data = "";
        try {
            JSONObject reader = new JSONObject(response);
            code = reader.optString("code");
            data = reader.optString("data");
            message = reader.optString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The data field is passed on as unparsed JSON text, and the receiver is left to read it.
        if ("200".equals(code)) {
            Message msg = new Message();
            msg.what = 1005;
            msg.obj = data;
            handler.sendMessage(msg);
        } else {
            Message msg = new Message();
            msg.what = 1006;
            msg.obj = message;
            handler.sendMessage(msg);
        }
    }

    public void setDoctors(List doctors){
        this.doctors = doctors;
    }

    @Override
    public String getPayloadParam() {
        JSONObject json = new JSONObject();
        JSONObject jsondata = new JSONObject();
        try {
            JSONArray list = new JSONArray();
            // Example: doctors with ids "a" and "b" give "list":[{"id":"a"},{"id":"b"}].
            for (int i = 0; i < doctors.size(); i++) {
                JSONObject jsonfile = new JSONObject();
                jsonfile.put("id", ((PlantDoctorBean) doctors.get(i)).getDoctorid());
                list.put(jsonfile);
            }
            jsondata.put("list", list);
            json.put("servicecode", "IConsulationService_findConsulationZZPrice");
            json.put("plant", "ANDROID");
            json.put("data", jsondata);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public String getAttachValue() {
        return null;
    }
}
