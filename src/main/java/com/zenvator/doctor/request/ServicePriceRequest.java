/*
 * Updates five price and on/off status pairs for a doctor on the doctor service endpoint.
 * setPriceStatus stores the values and the record id, and getPayloadParam nests them under
 * data.fservice beside the service code and platform. onSuccess sends 1005 with the reply's data
 * text when the code is "200", and otherwise 1006 with the reply's message. onFailure sends 1006
 * with the error text or a fallback string.
 */
package com.zenvator.doctor.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.net.BaseHttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *服务价格状态修改
 */
public class ServicePriceRequest extends BaseHttpRequest {
	private Handler handler;
	private String szPrice, zzPrice, lyPrice, hzPrice, mzPrice, szStatus, zzStatus, hzStatus, lyStatus;
	private String mzStatus, id;
	public ServicePriceRequest(Context context, Handler handler) {
		super(handler, context);
		this.handler = handler;
		this.context = context;
	}
	private Context context;
	
	@Override
	protected void onFailure(int errorCode, String errorMsg) {
		Message message = new Message();
		message.what = 1006;
		// Null, empty or literal "null" error text falls back to the connect_faile resource
		// string.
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
		JSONObject json = new JSONObject();
		String dataString = "";
		String code = "", message = "";
		try {
			JSONObject jsonObject = new JSONObject(responseString);
			dataString = jsonObject.optString("data");
			code = jsonObject.optString("code");
			message = jsonObject.optString("message");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if ("200".equals(code)) {
			handler.sendMessage(handler.obtainMessage(1005, dataString));
		} else {
			// If the body is not JSON, code stays empty and this branch runs with an empty
			// message.
			handler.sendMessage(handler.obtainMessage(1006, 0,0, message));
		}
	}

	public void setPriceStatus(String id, String szPrice, String zzPrice, String lyPrice,
							String hzPrice, String mzPrice, String szStatus, String zzStatus,
							String hzStatus, String lyStatus, String mzStatus) {
		this.id = id;
		this.szPrice = szPrice;
		this.zzPrice = zzPrice;
		this.lyPrice = lyPrice;
		this.hzPrice = hzPrice;
		this.mzPrice = mzPrice;
		this.szStatus = szStatus;
		this.zzStatus = zzStatus;
		this.hzStatus = hzStatus;
		this.lyStatus = lyStatus;
		this.mzStatus = mzStatus;
	}
	
	@Override
	public String getPayloadParam() {
		JSONObject param = new JSONObject(), model = new JSONObject(), data = new JSONObject();
		try {
			data.put("servicecode", buildRequestHeader());
			data.put("plant", "ANDROID");

			// The id is sent only when it is non-null, non-empty and neither "-1" nor "0". The
			// null test comes first so that equals is never called on null. For example, id "-1"
			// leaves the id key out of fservice.
			if ((null != id) && !id.equals("-1") && !id.equals("0") && !TextUtils.isEmpty(id))
				param.put("id", id);
			param.put("szPrice", szPrice);
			param.put("zzPrice", zzPrice);
			param.put("lyPrice", lyPrice);
			param.put("hzPrice", hzPrice);
			param.put("mzPrice", mzPrice);
			param.put("szStatus", szStatus);
			param.put("zzStatus", zzStatus);
			param.put("hzStatus", hzStatus);
			param.put("lyStatus", lyStatus);
			param.put("mzStatus", mzStatus);

			// Resulting shape: {"servicecode": ..., "plant": "ANDROID", "data": {"fservice":
			// {...}}}.
			model.put("fservice", param);
			data.put("data", model);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data.toString();
	}

	@Override
	public String getAttachValue() {
		return null;
	}

	@Override
	public String getUrl() {
		return MobileMedicalApplication.getInstance().SERVICE_ADDRESS_DOCTOR;
	}

	public String buildRequestHeader() {
		return "IPackageService_update";
	}
}
