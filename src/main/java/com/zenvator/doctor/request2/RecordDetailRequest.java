/*
 * Loads one health record by id from the doctor service, using servicecode
 * IHealthRecordService_findDRecordById. handleResponse stores the record id, which getPayloadParam
 * places at data.model.id, so handleResponse must be called before sending. On code "200", the
 * reply's data.model is copied into an ElectronicMedicalReportBean and sent as what 1112. Other
 * codes and failures send text as what 1113.
 */
package com.zenvator.doctor.request2;

import android.content.Context;
import android.os.Handler;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.model.ElectronicMedicalReportBean;
import com.zenvator.doctor.net.BaseHttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordDetailRequest extends BaseHttpRequest{
	private Handler handler;

	private Context mContext;

	private String recordId;
	
	public RecordDetailRequest(Handler handler,Context mContext) {
		super(handler, mContext);
		this.handler = handler;
		this.mContext = mContext;

	}

	@Override
	public String getUrl() {
		return MobileMedicalApplication.getInstance().SERVICE_ADDRESS_DOCTOR;
	}

	@Override
	protected void onFailure(int status, String msg) {
		// A literal "null" message is passed through as is; only null or empty text is replaced by
		// the fixed fallback text.
		if(!"".equals(msg) && msg != null){
			handler.sendMessage(handler.obtainMessage(1113,msg));
		}else{
			handler.sendMessage(handler.obtainMessage(1113,"处理数据失败"));
		}
	}

	@Override
	protected void onSuccess(String s) {
		String code = "";
		String message = "";
		ElectronicMedicalReportBean bean = new ElectronicMedicalReportBean();
		String data = "";
		try {
			JSONObject object = new JSONObject(s);
			code = object.optString("code");
			data = object.optString("data");
			message = object.optString("message");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if("200".equals(code)){
			try {
				// If data or model is not a JSON object, parsing stops and the bean is still sent
				// with whatever fields were set so far, possibly none.
				JSONObject dataObject = new JSONObject(data);
				// model is read as a string and parsed again; a missing model gives "", which
				// throws here.
				JSONObject modelObject = new JSONObject(dataObject.optString("model"));
				bean.setReportID(modelObject.optString("id"));
				bean.setPatientId(modelObject.optString("patientId"));
				bean.setReportHospitalName(modelObject.optString("hospitalName"));
				bean.setReportRoomName(modelObject.optString("roomName"));
				bean.setReportCheckTime(modelObject.optString("checkTime"));
				bean.setReportFileName(modelObject.optString("fileName"));
				// Both the key and the setter use the spelling descripiton.
				bean.setReportDescripiton(modelObject.optString("descripiton"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			handler.sendMessage(handler.obtainMessage(1112,bean));
		}else if("01".equals(code)){
			handler.sendMessage(handler.obtainMessage(1113,message));
		}else{
			handler.sendMessage(handler.obtainMessage(1113,message));
		}
	}

	@Override
	public String getPayloadParam() {
		JSONObject jparam = new JSONObject();
		JSONObject params = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		try {
			// With recordId "42", the body is
			// {"servicecode":"IHealthRecordService_findDRecordById","plant":"ANDROID","data":{"model":{"id":"42"}}}.
			params.put("id", this.recordId);
			jparam.put("model",params);
			jsonObject.put("servicecode", buildRequestHeader());
			jsonObject.put("plant", "ANDROID");
			jsonObject.put("data", jparam);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	public void handleResponse(String recordId) {
		this.recordId = recordId;
	}

	@Override
	public String getAttachValue() {
		// No attach value is supplied for this request.
		return null;
	}

	public String buildRequestHeader() {
		// 请求的servicecode
		return "IHealthRecordService_findDRecordById";
	}

}
