/*
 * Requests a patient's brief info from doctor/patient/simpleInfo and hands the raw result to the
 * Handler. handleResponse stores the patient id that getParams sends as {"patientId": id}.
 * onSuccess posts the unparsed "data" string as 1005 when the code is "000000"; every other code
 * posts text as 0X3EE.
 */
package com.zenvator.doctor.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.net.JsonRequest;
import com.zenvator.doctor.model.DoctorBean;

import org.json.JSONException;
import org.json.JSONObject;

public class PatientInfoRequest  extends JsonRequest {

	private Handler handler;

	private Context context;

	private String patientId;

	public PatientInfoRequest(Handler handler, Context context) {
		super(handler, context);
		this.handler = handler;
		this.context = context;
	}

	@Override
	public String getApiPath() {
		return "doctor/patient/simpleInfo";
	}

	@Override
	protected void onError(int code, String errors) {
		// Guarded so that a request built with a null handler drops the error; blank or "null"
		// text becomes the connect_faile string.
		if (handler != null) {
            Message msg = new Message();
            msg.what = 0X3EE;
			if (errors != null && !"".equals(errors) && !"null".equals(errors)) {
				msg.obj = errors;
			} else {
				msg.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
			}

			handler.sendMessage(msg);
		}
	}


	@Override
	public String getParams() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("patientId", patientId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj.toString();
	}

	@Override
	protected void onSuccess(String s) {
		String code = "";
		String data = "";
		String msg = "";
		DoctorBean bean = new DoctorBean();
        try {
            JSONObject serverJson = new JSONObject(s);
            code = serverJson.optString("code");
			data = serverJson.optString("data");
			// Failure text is read from "msg" here, not from "message".
			msg = serverJson.optString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
		// The "300000" and fallback branches post the same message. The data string is passed on
		// as is, for the receiver to parse.
		if ("000000".equals(code)) {
			handler.sendMessage(handler
					.obtainMessage(1005, data));

		} else if ("300000".equals(code)) {
			if (handler != null) {
				handler.sendMessage(handler.obtainMessage(0X3EE, 0, 0, msg));
			}
		} else {
			if (handler != null) {
				handler.sendMessage(handler.obtainMessage(0X3EE, 0, 0, msg));
			}
		}
	}

	public void handleResponse(String id) {
		this.patientId = id;
	}
}
