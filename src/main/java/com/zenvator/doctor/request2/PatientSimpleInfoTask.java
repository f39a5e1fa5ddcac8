/*
 * Fetches a short patient summary through the doctor/patientSimpleInfo API path and posts it to a
 * Handler as a PatientBean. getParams sends the patient id given to setPatientId. Success is code
 * 000000, which posts 1005 with the bean. Every other code, and any error reported to onError,
 * posts 1006 with text.
 */
package com.zenvator.doctor.request2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.PatientBean;
import com.zenvator.doctor.net.JsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class PatientSimpleInfoTask extends JsonRequest {
	private Handler handler;
	private Context context;
	private String patientId;

	public PatientSimpleInfoTask(Handler handler, Context context) {
		super(handler, context);
		this.handler = handler;
		this.context = context;
	}

	@Override
	public String getApiPath() {
		return "doctor/patientSimpleInfo";
	}

	@Override
	protected void onError(int errCode, String errInfo) {
		Message msg = new Message();
		msg.what = 1006;
		// Error text that is null, empty or the word null is replaced by the connect_faile string
		// resource.
		if (errInfo != null && !"".equals(errInfo) && !"null".equals(errInfo)) {
			msg.obj = errInfo;
		} else {
			msg.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
		}
		handler.sendMessage(msg);
	}

	@Override
	protected void onSuccess(String jsonResponse) {

		String result = "";
		String resultMsg = "";
		String msg = "";

		PatientBean bean = new PatientBean();

		try {
			JSONObject o = new JSONObject(jsonResponse);
			result = o.optString("code");
			resultMsg = o.optString("data");
			// The error text comes from the msg key, whereas the other tasks shown read message.
			msg = o.optString("msg");
			// code is read before data, so if data is not an object the bean keeps its defaults,
			// and a 000000 code still posts it.
			JSONObject json = new JSONObject(resultMsg);
			bean.setPatientid(json.optString("id"));
			bean.setPatientName(json.optString("name"));
			bean.setHeadSculpture(json.optString("avatar"));
			bean.setRelationType(json.optString("relation"));
			// groupName is stored through setId, and relation is stored through setRelationType.
			bean.setId(json.optString("groupName"));
			bean.setReMark(json.optString("reMark"));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		if ("000000".equals(result)) {
			Message msgWhat = handler.obtainMessage(
					1005, bean);
			handler.sendMessage(msgWhat);

		} else if ("300000".equals(result)) {
			Message msgWhat = handler.obtainMessage(
					1006, 0, 0, msg);
			handler.sendMessage(msgWhat);

		} else if ("IB7470".equals(result)) {
			Message msgWhat = handler.obtainMessage(
					1006, 0, 0, msg);
			handler.sendMessage(msgWhat);

		} else {
			Message msgWhat = handler.obtainMessage(
					1006, 0, 0, msg);
			handler.sendMessage(msgWhat);

		}
	}

	@Override
	public String getParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			// If the id was never set, put with null omits the key, so the body becomes {}.
			jsonObject.put("patientId", patientId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	public void setPatientId(String patientId) {
		this.patientId = patientId;
	}
}
