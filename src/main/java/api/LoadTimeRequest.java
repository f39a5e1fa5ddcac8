package api;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import http.HttpRequest;

/**
 * The doctor's online hours: data is the week object {"weekendInfo": {"1".."7": {"1".."3":
 * {"beginTime", "endTime"}}}}, handed on as its JSON text.
 */
public class LoadTimeRequest extends HttpRequest<String> {

    public LoadTimeRequest(Context context) {
        super(context);
    }

    @Override
    public String getApiPath() {
        return "doctor/onlinetime/query";
    }

    @Override
    public String getParams() {
        return new JSONObject().toString();
    }

    @Override
    protected String parseResult(JSONObject reply) throws JSONException {
        return reply.optString("data");
    }
}
