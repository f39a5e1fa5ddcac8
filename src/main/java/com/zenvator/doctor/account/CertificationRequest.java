/*
 * Submits a doctor's certification details as a JSON request and reports the outcome to the
 * caller's Handler. Callers fill six string fields through setParams, then getParams nests them
 * under "authentication". The base JsonRequest calls onSuccess or onError, and these turn the
 * reply into Handler messages 1011, 1012 or 1135. A successful reply also stores the returned
 * status in user preferences.
 */
package com.zenvator.doctor.account;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.net.JsonRequest;
import com.zenvator.doctor.prefs.UserPreferencesSource;

import org.json.JSONException;
import org.json.JSONObject;

public class CertificationRequest extends JsonRequest {

    /**
     * Receives every result message; the same Handler is also given to the superclass.
     */
    private Handler handler;
	private String cerType;
	private String cerCode;
	private String qualificationCertificate;
	private String qualificationCode;
	private String practiceCertificate;
	private String practiceCode;
    /**
     * Built from the application context; onSuccess writes the returned certification status here.
     */
    private UserPreferencesSource userPrefs;

	public CertificationRequest(Handler handler, Context context) {
		super(handler, context);
        this.handler = handler;
        userPrefs = new UserPreferencesSource(context.getApplicationContext());
	}

	@Override
	public String getApiPath() {
		return "doctor/practice/certification";
	}

	@Override
	protected void onError(int code, String message) {
		Message msg = new Message();
		msg.what = 1012;
        // A null, empty or literal "null" message is replaced with the connect_faile string
        // resource, so the Handler always gets text to show.
        if(message==null||"".equals(message)||"null".equals(message)) {
            msg.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
        } else {
            msg.obj = message;
        }
		handler.sendMessage(msg);
	}

	@Override
	protected void onSuccess(String response) {
        String code = "";
        String msg = "";
        String data = "";
        // If the body is not JSON, code stays empty and the reply falls through to the 1012 branch
        // below.
        try {
            JSONObject object = new JSONObject(response);
            code = object.optString("code");
            data = object.optString("data");
            msg = object.optString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
		if("000000".equals(code)) {
            // The "data" field is parsed again as JSON and its "status" is stored; a parse failure
            // here is only logged, and 1011 is still sent.
            try {
                JSONObject object = new JSONObject(data);
                userPrefs.putStatus(object.optString("status"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
			handler.sendMessage(handler.obtainMessage(1011, msg));
        }else if("IC2103".equals(code)){
            handler.sendMessage(handler.obtainMessage(1135, msg));
        }else {
			handler.sendMessage(handler.obtainMessage(1012, msg));
		}
	}
	/**
	 * Expects at least six values in the order cerType, cerCode, qualificationCertificate,
	 * qualificationCode, practiceCertificate, practiceCode; fewer throws
	 * ArrayIndexOutOfBoundsException. Must be called before getParams.
	 */
	public void setParams(String... params) {
		this.cerType = params[0];
		this.cerCode = params[1];
		this.qualificationCertificate = params[2];
		this.qualificationCode = params[3];
		this.practiceCertificate = params[4];
		this.practiceCode = params[5];
	}

	@Override
	public String getParams() {
		// Produces {"authentication":{...six fields...}}; fields still null are left out, because
		// JSONObject.put with a null value removes the key.
		JSONObject authObj = new JSONObject();
		JSONObject rootObj = new JSONObject();
		try {
			authObj.put("cerType", cerType);
			authObj.put("cerCode", cerCode);
			authObj.put("practiceCode", practiceCode);
			authObj.put("practiceCertificate", practiceCertificate);
			authObj.put("qualificationCode", qualificationCode);
			authObj.put("qualificationCertificate", qualificationCertificate);
			rootObj.put("authentication", authObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rootObj.toString();
	}
}
