/*
 * Posts the doctor's weekly online hours. setTimeJson holds the JSON text, and getParams parses it
 * again before sending.
 */
package api;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import http.HttpRequest;

/**
 * Saves the doctor's online hours: the whole week object as LoadTimeRequest gave it.
 */
public class SaveTimeRequest extends HttpRequest<Void> {

    private String timeJson;

    public SaveTimeRequest(Context context) {
        super(context);
    }

    public void setTimeJson(String timeJson) {
        this.timeJson = timeJson;
    }

    @Override
    public String getApiPath() {
        return "doctor/onlinetime/save";
    }

    @Override
    public String getParams() {
        try {
            // Parsing again checks that the text is a JSON object. Text that does not parse falls
            // back to an empty object, {}.
            return new JSONObject(timeJson).toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONObject().toString();
        }
    }
}
