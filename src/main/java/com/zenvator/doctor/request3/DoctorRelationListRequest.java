/*
 * Fetches a page of doctors filtered by room, doctor name and an export flag by posting a
 * service-code envelope to the doctor service address instead of an API path. setQuery fills the
 * five query fields. getPayloadParam nests them as data.page (pagesize, curpage) and data.model
 * (export, roomid, docName), beside servicecode and plant. On code "200" the handler receives only
 * data.doctorList as a string with what 1005; failures are sent as 1006.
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
 * 所在医院、科室下医生列表
 */
public class DoctorRelationListRequest extends BaseHttpRequest {
	private Handler handler;
	private Context context;
	private int curPage;
	private int pageSize;
	private String exportFlag;
	private String roomId;
	private String docName;

	public DoctorRelationListRequest(Handler handle, Context context) {
		super(handle, context);
		this.handler = handle;
		this.context = context;
	}
	@Override
	public String getUrl() {
		return MobileMedicalApplication.getInstance().SERVICE_ADDRESS_DOCTOR;
	}

	public void setQuery(int curPage, int pageSize, String exportFlag,
			String roomId, String docName) {
		this.curPage = curPage;
		this.pageSize = pageSize;
		this.exportFlag = exportFlag;
		this.roomId = roomId;
		this.docName = docName;
	}

	@Override
	protected void onFailure(int code, String msg) {
		Message message = new Message();
		message.what = 1006;
		if (msg != null && !"".equals(msg) && !"null".equals(msg))
			message.obj = msg;
		else
			message.obj = MobileMedicalApplication.getInstance()
					.getStringResources(R.string.connect_faile);
		handler.sendMessage(message);
	}

	@Override
	protected void onSuccess(String data) {
		String code = "";
		String result_data = "";
		String doctorListData = "";
		String msg = "";
		try {
			JSONObject jsonObject = new JSONObject(data);
			code = jsonObject.optString("code");
			msg = jsonObject.optString("message");
			result_data = jsonObject.optString("data");
			// The data text is parsed again as its own object. If it is not an object, the
			// exception skips doctorList, which stays empty, but code and message were already
			// read above.
			JSONObject dataObj = new JSONObject(result_data);
			doctorListData = dataObj.optString("doctorList");
			jsonObject.optString("message");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if ("200".equals(code)) {
			handler.sendMessage(handler.obtainMessage(1005, doctorListData));
		} else {
			// The failure message carries the server's message text, or the response code if none.
			handler.sendMessage(handler.obtainMessage(1006, !"".equals(msg) ? msg : code));
		}
	}

	@Override
	public String getPayloadParam() {
		JSONObject payload = new JSONObject();
		JSONObject pageObject = new JSONObject();
		JSONObject data = new JSONObject();
		JSONObject modelParams = new JSONObject();
		try {
			modelParams.put("export", exportFlag);
			modelParams.put("roomid", roomId);
			modelParams.put("docName", docName);
			// Keys keep the exact spelling shown: lowercase pagesize, curpage and roomid next to
			// camel-case docName. Renaming any of them changes the request body.
			pageObject.put("pagesize", pageSize);
			pageObject.put("curpage", curPage);
			data.put("page", pageObject);
			data.put("model", modelParams);
			payload.put("servicecode", buildRequestHeader());
			payload.put("plant", "ANDROID");
			payload.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return payload.toString();
	}

	@Override
	public String getAttachValue() {
		return null;
	}

	/**
	 * Supplies the servicecode value that names the remote operation in getPayloadParam.
	 */
	public String buildRequestHeader() {
		return "IDoctorRelationService_findDoctor";
	}
}
