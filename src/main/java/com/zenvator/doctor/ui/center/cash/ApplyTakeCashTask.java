/*
 * Sends a take-cash application to the doctor service address and reports the outcome through the
 * given Handler. Call setAccountInfo first, since getPayloadParam reads the fields it sets. The
 * base request class then calls onSuccess or onFailure. A reply with code "200" posts what 10
 * carrying the server's message text, and every other outcome posts what 11.
 */
package com.zenvator.doctor.ui.center.cash;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.net.BaseHttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyTakeCashTask extends BaseHttpRequest {
	private Context context;
	private int bankId;
	private String bankName;
	private String accountNumber;
	private String accountName;
	private String money;
	private Handler handler; 

	public ApplyTakeCashTask(Handler handler, Context context) {
		super( handler, context);
		this.handler = handler;
		this.context = context;
	}
	@Override
	public String getUrl() {
		return MobileMedicalApplication.getInstance().SERVICE_ADDRESS_DOCTOR;
	}

	@Override
	protected void onFailure(int statusCode, String resData) {
		Message msg = new Message();
		msg.what = 11;
		if(resData != null && !"".equals(resData) && !"null".equals(resData)){
			msg.obj = resData;
    	}else{
    		msg.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
    	}
		handler.sendMessage(msg);
	}
	public void setAccountInfo(int bankId, String bankName, String accountNumber, String accountName, String money){
		this.bankId = bankId;
		this.bankName = bankName;
		this.accountNumber = accountNumber;
		this.accountName = accountName;
		this.money = money;
	}
	@Override
	protected void onSuccess(String resData) {
		String errorMsg = "";

		JSONObject jsonObject = new JSONObject();
		String data = "";
		String code = "";

		// Each getString throws when its key is missing, so the fields after it keep their
		// defaults; e.g. a reply without "code" leaves code as "" and takes the error branch.
		try {
			jsonObject = new JSONObject(resData);
			data = jsonObject.getString("data");
			code = jsonObject.getString("code");
			errorMsg = jsonObject.getString("message");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if( "200".equals(code) ){
			handler.sendMessage(handler.obtainMessage(10, errorMsg));
		}else{
			handler.sendMessage(handler.obtainMessage(11, 0, 0, errorMsg));
		}

	}

	@Override
	public String getPayloadParam() {
		JSONObject jobjModel = new JSONObject();
		JSONObject product = new JSONObject();
		JSONObject jobj = new JSONObject();
		try {
			jobjModel.put("bankId", bankId);
			jobjModel.put("bankName", bankName);
			jobjModel.put("accountNumber", accountNumber);
			jobjModel.put("accountName", accountName);
			// Putting a null value drops the key from the JSON object, so strings that were never
			// set are left out rather than sent as null.
			jobjModel.put("money", money);
			product.put("model", jobjModel);
			jobj.put("servicecode", "IApplyTakecashService_add");
			jobj.put("plant", "ANDROID");
			jobj.put("data", product);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jobj.toString();
	}

	@Override
	public String getAttachValue() {
		return null;
	} 
	
}
