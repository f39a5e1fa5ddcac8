/*
 * Sends the doctor's online switch to doctor/service/onlineStatus. setOnline stores the choice,
 * and getParams encodes it as the status string.
 */
package service;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import http.HttpRequest;

/**
 * Switches the doctor's online consultation service on or off.
 */
public class ServiceStatusRequest extends HttpRequest<Void> {

    private boolean online;

    public ServiceStatusRequest(Context context) {
        super(context);
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    @Override
    public String getApiPath() {
        return "doctor/service/onlineStatus";
    }

    @Override
    public String getParams() {
        JSONObject pa = new JSONObject();
        try {
            // true is sent as "1" and false as "0". Without a setOnline call the default false
            // sends "0".
            pa.put("status", online ? "1" : "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pa.toString();
    }
}
