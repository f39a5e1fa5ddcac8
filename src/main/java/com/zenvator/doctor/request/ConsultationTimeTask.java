/*
 * Fetches one user's weekly consultation schedule and reports it to the caller's Handler as
 * message codes. The caller stores the user id through handleResponse, getParams sends it as uid,
 * and onSuccess reads a per-day code for each weekday from data.individual. toWeekSlots expands
 * each code into morning, afternoon and night flags, giving a 21-entry map that is posted with
 * what 1005 on code 000000. Code 500000 saves data.status into the preferences and posts 1134;
 * other codes and onError post 1006.
 */
package com.zenvator.doctor.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.net.JsonRequest;
import com.zenvator.doctor.prefs.UserPreferencesSource;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询私有医生信息
 *
 */
public class ConsultationTimeTask extends JsonRequest {

	/**
	 * Created in the constructor; onSuccess writes the server's status into it only when the reply
	 * code is 500000.
	 */
	private UserPreferencesSource sessionStore = null;
	private Handler handler;
	private Context context;
	/**
	 * Stays null until handleResponse sets it; org.json drops a key put with a null value, so
	 * getParams would then send an empty object.
	 */
	private String userId;
    public ConsultationTimeTask(Context context, Handler handler) {
        super(handler, context);
        this.handler = handler;
        this.context = context;
        this.sessionStore = new UserPreferencesSource(context);
    }
    @Override
    public String getApiPath() {

        return "individual/doctor/consultationtime";
    }

    @Override
    protected void onError(int errorCode, String error) {

        Message message = new Message();
        message.what = 1006;
        // Null, empty and the literal text "null" all count as no message, so the UI gets the
        // localized connection failure string instead.
        if ( null == error || "".equals(error)|| "null".equals(error)){
            message.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
        }else{
            message.obj = error;
        }
        handler.sendMessage(message);
    }

    @Override
    public String getParams() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", userId);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    protected void onSuccess(String result) {
        String code = "";
        Map<String, String> map = new HashMap<>();
		JSONObject jsonObject =null;
        try {
            JSONObject json = new JSONObject(result);
            code = json.optString("code");
            jsonObject = json.optJSONObject("data");
			// Each day starts at "0", so a non-success code or a missing individual object still
			// yields all-zero slots; a missing day key reads as "", which toWeekSlots also turns
			// into zeros.
			String timeMon="0";
			String timeTue="0";
			String timeWed="0";
			String timeThu="0";
			String timeFri="0";
			String timeSat="0";
			String timeSun="0";
			if(null!=jsonObject &&"000000".equals(code)){
				JSONObject indeJ = jsonObject.optJSONObject("individual");
				if(null!=indeJ){
					timeMon=indeJ.optString("mon");
					timeTue=indeJ.optString("tue");
					timeWed=indeJ.optString("wed");
					timeThu=indeJ.optString("thu");
					timeFri=indeJ.optString("fri");
					timeSat=indeJ.optString("sat");
					timeSun=indeJ.optString("sun");
				}
			}
			// Index 0, 1 and 2 of toWeekSlots are morning, afternoon and night; a Monday code of
			// "5" gives mondayMorning "1", mondayAfternoon "0" and mondayNight "1".
			map.put("mondayMorning",toWeekSlots(timeMon)[0]);
			map.put("mondayAfternoon",toWeekSlots(timeMon)[1]);
			map.put("mondayNight",toWeekSlots(timeMon)[2]);

			map.put("tuesdayMorning",toWeekSlots(timeTue)[0]);
			map.put("tuesdayAfternoon",toWeekSlots(timeTue)[1]);
			map.put("tuesdayNight",toWeekSlots(timeTue)[2]);

			map.put("wednesdayMorning",toWeekSlots(timeWed)[0]);
			map.put("wednesdayAfternoon",toWeekSlots(timeWed)[1]);
			map.put("wednesdayNight",toWeekSlots(timeWed)[2]);

			map.put("thursdayMorning",toWeekSlots(timeThu)[0]);
			map.put("thursdayAfternoon",toWeekSlots(timeThu)[1]);
			map.put("thursdayNight",toWeekSlots(timeThu)[2]);

			map.put("fridayMorning",toWeekSlots(timeFri)[0]);
			map.put("fridayAfternoon",toWeekSlots(timeFri)[1]);
			map.put("fridayNight",toWeekSlots(timeFri)[2]);

			map.put("saturdayMorning",toWeekSlots(timeSat)[0]);
			map.put("saturdayAfternoon",toWeekSlots(timeSat)[1]);
			map.put("saturdayNight",toWeekSlots(timeSat)[2]);

			map.put("sundayMorning",toWeekSlots(timeSun)[0]);
			map.put("sundayAfternoon",toWeekSlots(timeSun)[1]);
			map.put("sundayNight",toWeekSlots(timeSun)[2]);
        } catch (JSONException e) {

            e.printStackTrace();
        }
		// When result is not valid JSON the parse throws before code is set, so code stays empty
		// and the else branch posts 1006 with an empty string.
		if("000000".equals(code)){
			handler.sendMessage(handler.obtainMessage(1005,  map));
		}else if ("500000".equals(code)){
            // jsonObject is the data object, null if data was absent or the parse failed; the 1134
            // message is posted even when status ends up empty.
            String status = jsonObject != null ? jsonObject.optString("status") : "";
            if (!TextUtils.isEmpty(status) && sessionStore != null) {

                sessionStore.putStatus(status);
            }
            handler.sendMessage(handler.obtainMessage(1134,  status));
        }
		else{
			handler.sendMessage(handler.obtainMessage(1006,  ""));
		}
    }
    /**
     * Only records the id; call it before getParams runs so that uid is included in the body.
     */
    public void handleResponse(String userid) {
        this.userId = userid;

    }
	/**
	 * Treats the code as a three-bit mask: 1 is morning, 2 afternoon, 4 night, so "6" (2 + 4)
	 * gives {"0","1","1"}. Empty, "0" and any string outside "1" to "7", such as "8" or " 3",
	 * return all zeros.
	 */
	private String[] toWeekSlots(String timeType) {
		if (TextUtils.isEmpty(timeType)) {
			return new String[] { "0", "0", "0" };
		} else if ("0".equals(timeType)) {
			return new String[] { "0", "0", "0" };
		} else if ("1".equals(timeType)) {
			// 上午
			return new String[] { "1", "0", "0" };
		} else if ("2".equals(timeType)) {
			// 下午
			return new String[] { "0", "1", "0" };
		} else if ("3".equals(timeType)) {
			// 上午、下午
			return new String[] { "1", "1", "0" };
		} else if ("4".equals(timeType)) {
			// 晚上
			return new String[] { "0", "0", "1" };
		} else if ("5".equals(timeType)) {
			// 上午、晚上
			return new String[] { "1", "0", "1" };
		} else if ("6".equals(timeType)) {
			// 下午、晚上
			return new String[] { "0", "1", "1" };
		} else if ("7".equals(timeType)) {
			// 全
			return new String[] { "1", "1", "1" };
		}
		return new String[] { "0", "0", "0" };
	}


}
