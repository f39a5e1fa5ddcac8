/*
 * Sends a remark name for a patient to the doctor service and reports the outcome to the caller's
 * Handler. The caller sets the patient id and the remark with setPatientAndRenames before the
 * request runs. getPayloadParam then wraps them in a servicecode/plant/data envelope. A reply with
 * code "200" delivers its data string as what 1056. Any other code, or a transport failure,
 * delivers a text as what 1057.
 */
package com.zenvator.doctor.request3;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.net.BaseHttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加患者备注名
 */
public class AddRenamesRequest extends BaseHttpRequest {

	private String patientId, renames;
	private Handler handler;
	private Context context;

	public AddRenamesRequest(Handler handler, Context context) {
		super(handler, context);
		this.handler = handler;
		this.context = context;
	}

	@Override
	public String getUrl() {
		return MobileMedicalApplication.getInstance().SERVICE_ADDRESS_DOCTOR;
	}

	@Override
	protected void onFailure(int statusCode, String content) {
		Message msg = new Message();
		msg.what = 1057;

		// An absent, empty or literal "null" body is replaced with the localized connection
		// failure string, so the Handler always receives readable text.
		if (content == null || "".equals(content) || "null".equals(content)) {
			msg.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
		} else {
			msg.obj = content;
		}
		handler.sendMessage(msg);
	}

	@Override
	protected void onSuccess(String content) {
		String code = "";
		String data = "";
		String message = "";
		// If the body is not JSON, code stays "" and the reply takes the failure branch with an
		// empty message.
		try {
			JSONObject obj = new JSONObject(content);
			code = obj.optString("code");
			message = obj.optString("message");
			data = obj.optString("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if ("200".equals(code)) {
			Message msg = new Message();
			msg.what = 1056;
			msg.obj = data;
			handler.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what = 1057;
			msg.obj = message;
			handler.sendMessage(msg);
		}

	}

	public void setPatientAndRenames(String patientId, String renames) {
		this.patientId = patientId;
		this.renames = renames;
	}

	@Override
	public String getAttachValue() {
		return null;
	}

	@Override
	public String getPayloadParam() {
		JSONObject servicecode = new JSONObject();
		JSONObject header = new JSONObject();
		JSONObject data = new JSONObject();
		try {
			// Fields that setPatientAndRenames never set are null, and JSONObject.put with a null
			// value removes the key, so the model then lacks that field.
			servicecode.put("patientid", patientId);
			servicecode.put("renames", renames);
			data.put("model", servicecode);
			header.put("servicecode", "IDoctorPatientService_addRenames");
			header.put("plant", "ANDROID");
			header.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return header.toString();
	}

}
