package request;

import android.content.Context;

import http.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Accepts a tiered referral with two doctors (attending and managing), the reason and the booked
 * time; isHour "1" when a time of day was picked, "0" for the slot start only.
 */
public class AcceptTwoDoctorsRequest extends HttpRequest<Void> {

    private String refId;
    private String attDoctorId;
    private String tubDoctorId;
    private String remark;
    private String bookTime;
    private String isHour;

    public AcceptTwoDoctorsRequest(Context context) {
        super(context);
    }

    public void setParams(String refId, String attDoctorId, String tubDoctorId, String remark, String bookTime,
                          String isHour) {
        this.refId = refId;
        this.attDoctorId = attDoctorId;
        this.tubDoctorId = tubDoctorId;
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
            pa.put("attDoctorId", attDoctorId);
            pa.put("tubDoctorId", tubDoctorId);
            pa.put("recSuggest", remark);
            pa.put("bookTime", bookTime);
            pa.put("isHour", isHour);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pa.toString();
    }
}
