/*
 * Fetches the doctor's friend list and hands the raw reply to a Handler. The body has an empty
 * model, so it carries only the operation named by buildRequestHeader. onSuccess sends what 1005
 * with the unparsed data string on code "200", and what 1006 with the message text for anything
 * else.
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

// 获取好友列表请求
public class FriendListRequest2 extends BaseHttpRequest {

	private String userId;

	private Handler handler;

	private Context context;

	public FriendListRequest2(Handler mHandler, Context mContext) {
		super(mHandler, mContext);
		this.handler = mHandler;
		this.context = mContext;
	}

	@Override
	public String getUrl() {
		return MobileMedicalApplication.getInstance().SERVICE_ADDRESS_DOCTOR;
	}

	@Override
	protected void onFailure(int statusCode, String ex) {
		// Connection failures also use 1006, so server and network failures arrive under one code.
		// The text is ex, or the connect_faile string when ex is null, empty or "null".
		Message result = new Message();
		result.what = 1006;
		if (ex != null && !"".equals(ex) && !"null".equals(ex)) {
			result.obj = ex;
		}else
			result.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
		handler.sendMessage(result);
	}

	@Override
	protected void onSuccess(String response) {
		String resCode = "";
		String dataStr = "";
		String description = "";
		
		JSONObject obj;
		try {
			obj = new JSONObject(response);
			resCode = obj.optString("code");
			dataStr = obj.optString("data");
			description = obj.optString("message");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// A malformed reply leaves resCode empty and so falls to 1006 with an empty description.
		if ("200".equals(resCode)) {
				Message result = new Message();
				result.what = 1005;
				result.obj = dataStr;
				handler.sendMessage(result);
			} else {
				Message result = new Message();
				result.what = 1006;
				result.obj = description;
				handler.sendMessage(result);
			}
	}

	@Override
	public String getPayloadParam() {
		JSONObject jsonObjectModel = new JSONObject();
		JSONObject jsonObjectData = new JSONObject();
		JSONObject jsonObjectRequest = new JSONObject();
		try {
			// Produces {"servicecode": buildRequestHeader(), "plant": "ANDROID", "data": {"model":
			// {}}}.
			jsonObjectData.put("model", jsonObjectModel);
			jsonObjectRequest.put("servicecode", buildRequestHeader());
			jsonObjectRequest.put("plant", "ANDROID");
			jsonObjectRequest.put("data", jsonObjectData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObjectRequest.toString();
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

    @Override
    public String getAttachValue() {
        return null;
    }

	public String buildRequestHeader() {
		return "IFriendService_findAllFriend";
	}

}
