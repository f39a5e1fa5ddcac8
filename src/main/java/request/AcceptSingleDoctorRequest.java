/*
 * Sends acceptance of a referral to the accept path: the referral id, the receiving doctor, a
 * remark, the booked time and the isHour flag. It has no parseResult of its own. Several field
 * names differ from the JSON keys they are sent under.
 */
package request;

import android.content.Context;

import http.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Accepts a tiered referral with one receiving doctor, the reason and the booked time (isHour: a
 * time of day was picked).
 */
public class AcceptSingleDoctorRequest extends HttpRequest<Void> {

    private String refId;
    private String doctorId;
    private String remark;
    private String bookTime;
    private boolean isHour;

    public AcceptSingleDoctorRequest(Context context) {
        super(context);
    }

    public void setParams(String refId, String doctorId, String remark, String bookTime, boolean isHour) {
        this.refId = refId;
        this.doctorId = doctorId;
        this.remark = remark;
        this.bookTime = bookTime;
        this.isHour = isHour;
    }

    @Override
    public String getApiPath() {
        return "tiered/doctor/accept";
    }

    @Override
    public String getParams() {
        JSONObject pa = new JSONObject();
        try {
            pa.put("refId", refId);
            // The JSON keys are what the request sends, not the field names: doctorId goes out as
            // "recDoctorId" and remark as "recSuggest". Renaming the fields therefore changes
            // nothing on the wire, but changing a key string does.
            pa.put("recDoctorId", doctorId);
            pa.put("recSuggest", remark);
            pa.put("bookTime", bookTime);
            // The boolean is sent as the string "1" or "0", so true becomes "1". This is the same
            // "1" form that MzListAdapter compares getIsHour against.
            pa.put("isHour", isHour ? "1" : "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pa.toString();
    }
}
