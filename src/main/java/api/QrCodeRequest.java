package api;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import http.HttpRequest;

/**
 * The text of the doctor's QR card share (the link a scan opens): data is that text.
 */
public class QrCodeRequest extends HttpRequest<String> {

    public QrCodeRequest(Context context) {
        super(context);
    }

    @Override
    public String getApiPath() {
        return "doctor/qrcode/share";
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
