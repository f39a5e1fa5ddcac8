/*
 * Saves a department's weekly opening schedule. setSchedule stores morning, afternoon and evening
 * flags for each of the seven days. getParams packs each day's three flags into one number with
 * getNum and sends them under the keys mon through sun. onSuccess sends 1013 when the reply code
 * is 000000 and 1006 otherwise, both carrying the reply's msg text. onError sends 1006 with the
 * error text or a fallback string.
 */
package com.zenvator.doctor.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.net.JsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 科室时间修改接口
 */
public class DepartmentTimeRequest extends JsonRequest {

	private String departmentId,monMorning, monAfternoon, monEvening, tueMorning, tueAfternoon, tueEvening;
	private String wedMorning, wedAfternoon, wedEvening, thuMorning, thuAfternoon, thuEvening;
	private String friMorning, friAfternoon, friEvening, satMorning, satAfternoon, satEvening;
	private String sunMorning, sunAfternoon, sunEvening;
	private Handler handler;
	public DepartmentTimeRequest(Context context, Handler handler) {
		super(handler, context);
		this.handler = handler;
		this.context = context;
	}
	private Context context;
	
	@Override
	public String getApiPath() {
		return "depart/doctor/updatedeparttime";
	}

	@Override
	protected void onError(int errorCode, String errorMsg) {
		Message message = new Message();
		message.what = 1006;
		// An error text that is null, empty or the literal "null" is replaced by the connect_faile
		// resource string.
		if (errorMsg != null && !"".equals(errorMsg) && !"null".equals(errorMsg)) {
			message.obj = errorMsg;
		} else {
			message.obj = MobileMedicalApplication.getInstance().getStringResources(
							R.string.connect_faile);
		}
		handler.sendMessage(message);
	}

	@Override
	protected void onSuccess(String responseString) {
		String dataString = "";
		String code = "", message = "";
		try {
			JSONObject jsonObject = new JSONObject(responseString);
			// If the reply is not JSON, code stays empty and the else branch reports 1006 with an
			// empty message.
			code = jsonObject.optString("code");
			dataString = jsonObject.optString("data");
			message = jsonObject.optString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if ("000000".equals(code)) {
			handler.sendMessage(handler.obtainMessage(1013, message));
		} else {
			handler.sendMessage(handler.obtainMessage(1006, message));
		}
	}

	/**
	 * A slot flag counts as on only when it is exactly "1". Null or any other text means off.
	 */
	public void setSchedule(String departmentId, String monMorning, String monAfternoon, String monEvening,
							String tueMorning, String tueAfternoon, String tueEvening, String wedMorning,
							String wedAfternoon, String wedEvening, String thuMorning, String thuAfternoon,
							String thuEvening, String friMorning, String friAfternoon, String friEvening,
							String satMorning, String satAfternoon, String satEvening, String sunMorning,
							String sunAfternoon, String sunEvening) {
		this.departmentId = departmentId;
		this.monMorning = monMorning;
		this.monAfternoon = monAfternoon;
		this.monEvening = monEvening;
		this.tueMorning = tueMorning;
		this.tueAfternoon = tueAfternoon;
		this.tueEvening = tueEvening;
		this.wedMorning = wedMorning;
		this.wedAfternoon = wedAfternoon;
		this.wedEvening = wedEvening;
		this.thuMorning = thuMorning;
		this.thuAfternoon = thuAfternoon;
		this.thuEvening = thuEvening;
		this.friMorning = friMorning;
		this.friAfternoon = friAfternoon;
		this.friEvening = friEvening;
		this.satMorning = satMorning;
		this.satAfternoon = satAfternoon;
		this.satEvening = satEvening;
		this.sunMorning = sunMorning;
		this.sunAfternoon = sunAfternoon;
		this.sunEvening = sunEvening;
	}

	@Override
	public String getParams() {
		// Each day key gets a single number from 0 to 7 rather than three separate flags. For
		// example, only Friday afternoon on gives "fri": 2.
		JSONObject param = new JSONObject();
		try {
			param.put("mon", getNum(monMorning, monAfternoon, monEvening));
			param.put("tue", getNum(tueMorning, tueAfternoon, tueEvening));
			param.put("wed", getNum(wedMorning, wedAfternoon, wedEvening));
			param.put("thu", getNum(thuMorning, thuAfternoon, thuEvening));
			param.put("fri", getNum(friMorning, friAfternoon, friEvening));
			param.put("sat", getNum(satMorning, satAfternoon, satEvening));
			param.put("sun", getNum(sunMorning, sunAfternoon, sunEvening));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return param.toString();
	}
	
	/**
	 * Builds a three-bit mask: morning adds 1, afternoon 2 and evening 4, each only for the exact
	 * string "1". For example "0", "1", "1" gives 2 + 4 = 6, all three on gives 7, and all off or
	 * null gives 0.
	 */
	private int getNum(String morning, String afternoon, String evening) {
		int num = 0;
		if ("1".equals(morning)) {
			num = num +1;
		}
		if ("1".equals(afternoon)) {
			num = num +2;
		}
		if ("1".equals(evening)) {
			num = num +4;
		}
		return num;
	}
}
