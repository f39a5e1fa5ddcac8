/*
 * Creates or updates a service package on the doctor service endpoint. The caller fills the
 * package fields with setPackageData and, for an existing package, sets its id with
 * handleResponse. getPayloadParam then derives the package type from the validity and wraps the
 * fields in an envelope that names the service and platform. onSuccess sends 1005 when the reply
 * code is "200" and 1006 otherwise, with the reply's message text. onFailure sends 1006 with the
 * error text or a fallback string.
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
 * 套餐新增或更新接口
 */
public class PackageUpdateRequest extends BaseHttpRequest {

	private Handler handler;
	/**
	 * "0" means no id: while it holds, and also when the id is empty, the payload leaves out the
	 * id key.
	 */
	private String packageId = "0";
	private String onlineTime = "", valid = "", packType = "", packPrice = "", szCount = "", brmzCount = "";
	private String qymzCount = "", extraCount = "", orderFrequency = "", lyCount = "",  patientCount = "";
	public PackageUpdateRequest(Handler handler, Context context) {
		super(handler, context);
		this.handler = handler;
		this.context = context;
	}
	public Context context;
	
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
		String dataJson = "";
		String code = "", message = "";
		try {
			JSONObject jsonObject = new JSONObject(responseString);
			code = jsonObject.optString("code");
			dataJson = jsonObject.optString("data");
			message = jsonObject.optString("message");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if ("200".equals(code)) {
			handler.sendMessage(handler.obtainMessage(1005,
					message));
		} else {
			handler.sendMessage(handler.obtainMessage(1006,
					message));
		}
	}

	public void setPackageData(String onlineTime, String valid, String pack_type, String price,
							   String szCount, String lyCount, String brmzCount, String qymzCount,
							   String extraCount, String orderFrequency, String patientCount) {
		this.onlineTime = onlineTime;
		this.valid = valid;
		this.packType = pack_type;
		this.packPrice = price;
		this.szCount = szCount;
		this.lyCount = lyCount;
		this.brmzCount = brmzCount;
		this.qymzCount = qymzCount;
		this.extraCount = extraCount;
		this.orderFrequency = orderFrequency;
		this.patientCount = patientCount;
	}
	
	@Override
	public String getPayloadParam() {
		JSONObject param = new JSONObject(), model = new JSONObject(), data = new JSONObject();
		try {
			// This runs before the fields are written because it may overwrite the packType that
			// setPackageData stored.
			buildParams();
			if (!"0".equals(packageId) && !TextUtils.isEmpty(packageId))
				param.put("id", packageId);
			param.put("onlineTime", onlineTime);
			param.put("valid", valid);
			param.put("packType", packType);
			param.put("packPrice", packPrice);
			param.put("szCount", szCount);
			param.put("lyCount", lyCount);
			param.put("brmzCount", brmzCount);
			param.put("qymzCount", qymzCount);
			// extraCount and orderFrequency go out under the keys orgerZz and orgerHz, not under
			// their own names.
			param.put("orgerZz", extraCount);
			param.put("orgerHz", orderFrequency);
			param.put("patientCount", patientCount);

			// Resulting shape: {"servicecode": ..., "plant": "ANDROID", "data": {"model": {package
			// fields}}}.
			model.put("model", param);
			data.put("servicecode", buildRequestHeader());
			data.put("plant", "ANDROID");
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

	public void handleResponse(String packageId) {
		this.packageId = packageId;
	}

	@Override
	public String getUrl() {
		return MobileMedicalApplication.getInstance().SERVICE_ADDRESS_DOCTOR;
	}

	public String buildRequestHeader() {
		return "IPackageService_AddandUpdatepackage";
	}

	/**
	 * Maps validity to type: "1" gives "0", "3" gives "1" and "12" gives "2". Any other validity
	 * leaves the type passed to setPackageData unchanged.
	 */
	private void buildParams() {
		//根据有效期设置套餐类型
		if ("1".equals(valid)) {
			packType = "0";
		} else if ("3".equals(valid)) {
			packType = "1";
		} else if ("12".equals(valid)) {
			packType = "2";
		}
	}
}
