/*
 * Fetches the list of banks from the doctor service, sending an empty model under service code
 * IDictionaryService_find, and hands the result to the Handler. On a "200" reply each element of
 * the "data" array becomes a BankName, and the list is posted as what 10. Any other code, a parse
 * error or a mapping failure posts what 11 with a message text.
 */
package com.zenvator.doctor.ui.center.cash;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.net.BaseHttpRequest;
import com.zenvator.doctor.utils.JsonBeanMapper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankListTask extends BaseHttpRequest {
	private Context context;

	private Handler handler; 
	/**
	 * The same list is reused across responses: it is cleared before each fill, and this list
	 * object is what the Handler receives.
	 */
	private ArrayList banks = new ArrayList();

	public BankListTask(Handler handler, Context context) {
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
		// Server text that is not null, empty or "null" becomes the error message; otherwise the
		// connect_faile string resource is used.
		if(resData != null && !"".equals(resData) && !"null".equals(resData)){
			msg.obj = resData;
    	}else{
    		msg.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
    	}
		handler.sendMessage(msg);
	}

	@Override
	protected void onSuccess(String resData) {
		String errorMsg = "";

		JSONObject jsonObject = new JSONObject();
		String data = "";
		String code = "";

		// A missing key throws at its getString and leaves the later values at their defaults;
		// e.g. with no "data" key, code stays "" even when the server sent 200.
		try {
			jsonObject = new JSONObject(resData);
			data = jsonObject.getString("data");
			code = jsonObject.getString("code");
			errorMsg = jsonObject.getString("message");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if( "200".equals(code) ){
            try {
                banks.clear();
                JSONArray array = new JSONArray(data);
                ArrayList temp = new ArrayList(array.length());
                for( int i=0; i< array.length(); i++){
                    // The local variable named banks holds one parsed entry; this.banks is the
                    // field that collects them all.
                    BankName banks = JsonBeanMapper.jsonToObject(new JSONObject(array.getString(i)), BankName.class);
                    this.banks.add(banks);
                }
                handler.sendMessage(handler.obtainMessage(10,this.banks));
            } catch (JSONException e) {
                e.printStackTrace();
                // Failures in parsing the array or an element, and any exception thrown by the
                // mapper, all report the generic connection failure text.
                handler.sendMessage(handler.obtainMessage(11, 0, 0, MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile)));
            } catch (Exception e) {
                e.printStackTrace();
                handler.sendMessage(handler.obtainMessage(11, 0, 0, MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile)));
            }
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
			product.put("model", jobjModel);
			jobj.put("servicecode", "IDictionaryService_find");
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
