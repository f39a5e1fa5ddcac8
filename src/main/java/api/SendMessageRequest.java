/*
 * Sends a text to a patient: setParams stores the patient and the content, and getParams puts both
 * into the JSON body.
 */
package api;

import android.content.Context;

import http.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a one-off text message to a patient.
 */
public class SendMessageRequest extends HttpRequest<Void> {

    private String patientId;
    private String content;

    public SendMessageRequest(Context context) {
        super(context);
    }

    /**
     * Call this before getParams. A null value drops its key from the body, because JSONObject.put
     * with null removes the mapping.
     */
    public void setParams(String patientId, String content) {
        this.patientId = patientId;
        this.content = content;
    }

    @Override
    public String getApiPath() {
        return "doctor/patient/sendMessage";
    }

    @Override
    public String getParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("patientId", patientId);
            json.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
