/*
 * Fetches face-diagnosis people details, optionally bounded by a start and end time, and relays
 * the reply to a Handler. setFaceTimeRange stores the bounds, and getParams adds only the
 * non-empty ones. The reply text is read from "msg". Code "000000" sends 1005 with the raw data,
 * and all other codes and onError send 1006.
 */
package com.zenvator.doctor.request2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.net.JsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class FacePeopleDetailRequest extends JsonRequest {
    private Context context;
    private Handler handler;

    /**
     * "" means no bound, so the matching key is left out of the parameters.
     */
    private String faceTimeStart = "";
    private String faceTimeEnd = "";
    public FacePeopleDetailRequest(Handler handler, Context context) {
        // This uses the two-argument JsonRequest constructor, without the "api-web/" prefix used
        // by the FaceDiagnose message requests.
        super(handler, context);
        this.handler = handler;
        this.context = context;
    }

    @Override
    public String getApiPath() {
        return "doctor/facediagnose/peopleDetail";
    }

    @Override
    protected void onError(int code, String error) {
        Message msg = new Message();
        msg.what = 1006;
        // A null, empty or literal "null" error text is replaced by the connect_faile string
        // resource.
        if (error == null || "".equals(error) || "null".equals(error)) {
            error = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
        }
        msg.obj = error;
        handler.sendMessage(msg);
    }

    @Override
    protected void onSuccess(String response) {
        String code = "";
        String data = "";
        String message = "";
        JSONObject reader = null;
        try {
            reader = new JSONObject(response);
            code = reader.optString("code");
            data = reader.optString("data");
            // This API carries its reply text in "msg", not "message".
            message = reader.optString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("000000".equals(code)) {
            handler.sendMessage(handler.obtainMessage(1005, data));
        } else if ("300000".equals(code)) {
            handler.sendMessage(handler.obtainMessage(1006, 0, 0, message));
        } else {
            handler.sendMessage(handler.obtainMessage(1006, 0, 0, message));
        }
    }

    public void setFaceTimeRange(String faceTimeStart, String facetimeEnd){
        this.faceTimeStart = faceTimeStart;
        this.faceTimeEnd = facetimeEnd;
    }

    @Override
    public String getParams() {
        JSONObject headers = new JSONObject();
        try {
            // Example: start "s" and end "" give {"faceTimeStart":"s"}. A null bound passes this
            // check, but org.json drops a null value, so it is left out as well.
            if(!"".equals(faceTimeStart)){
                headers.put("faceTimeStart", faceTimeStart);
            }
            if(!"".equals(faceTimeEnd)){
                headers.put("faceTimeEnd", faceTimeEnd);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return headers.toString();
    }
}
