/*
 * Posts a relation and a patient name to mypatient/findPatientByType over HTTPS and forwards the
 * result to the handler. setQuery must run before the payload is built, because getPayloadParam
 * reads both fields. Code "200" sends what 1005 with the raw data string. Every other code, and
 * network failures, send what 1006 with text.
 */
package com.zenvator.doctor.request2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.net.BaseHttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class PatientByTypeRequest extends BaseHttpRequest{
	private Handler handler;

	private Context mContext;

	private String relation;

	private String patientName;
	
	public PatientByTypeRequest(Handler handler,Context mContext) {
		super(handler, mContext);
		this.handler = handler;
		this.mContext = mContext;

	}

	@Override
	public String getUrl() {
		// The path is appended directly after IP_PORT, with no separator added between them.
		return "https://" + MobileMedicalApplication.getInstance().IP_PORT + "mypatient/findPatientByType";
	}

	@Override
	protected void onFailure(int status, String msg) {
		Message message = new Message();
		message.what = 1006;
		// A null, empty or literal "null" message is replaced by the connect_faile string
		// resource.
		message.obj = null == msg || "".equals(msg) || "null".equals(msg) ? MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile) : msg;
		handler.sendMessage(message);
	}

	@Override
	protected void onSuccess(String s) {
		String message = "";
		// Starts as an empty object so it is never null. If parsing fails, code stays "" and the
		// 1006 branch runs with an empty message.
		JSONObject jsonObject = new JSONObject();
		String code = "";
		try {
			jsonObject = new JSONObject(s);
			code = jsonObject.optString("code");
			message = jsonObject.optString("message");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if("200".equals(code)){
			Message msg = new Message();
			msg.what = 1005;
			// The data field is forwarded as a string for the handler to parse.
			msg.obj = jsonObject.optString("data");
			handler.sendMessage(msg);
		}else if("01".equals(code)){
			Message msg = new Message();
			msg.what = 1006;
			msg.obj = message;
			handler.sendMessage(msg);
		}else{
			Message msg = new Message();
			msg.what = 1006;
			msg.obj = message;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Takes the relation first and the name second, the reverse of the order in which they are
	 * assigned.
	 */
	public void setQuery(String relation, String patientName) {
		this.patientName = patientName;
		this.relation = relation;
	}

	@Override
	public String getPayloadParam() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("relation", relation);
			jsonObject.put("patientName", patientName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	@Override
	public String getAttachValue() {
		return null;
	}
}
