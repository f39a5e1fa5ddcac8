/*
 * Loads the user's saved article list from the patient service address and turns it into
 * ArticleBean objects. The request body carries only the service code and platform. On a "200"
 * reply whose data field parses as a JSON array, each element is copied field by field into a
 * bean, and the list is posted as what 1005. Otherwise what 1006 goes out with the server message,
 * and transport failures also post 1006 with the error text or the connect_faile fallback.
 */
package com.zenvator.doctor.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.ArticleBean;
import com.zenvator.doctor.net.BaseHttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏文章列表
 */
public class StoreArticleListRequest extends BaseHttpRequest {
	private Handler handler;
	private Context context;

	public StoreArticleListRequest(Context context, Handler handler) {
		super(handler, context);
		this.handler = handler;
		this.context = context;

	}

	@Override
	public String getUrl() {
		return MobileMedicalApplication.getInstance().SERVICE_ADDRESS_PATIENT;
	}

	@Override
	protected void onFailure(int statusCode, String error) {
		Message msg = new Message();
		msg.what = 1006;
		if (error != null && !"".equals(error) && !"null".equals(error)) {
			msg.obj = error;
		} else {
			msg.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
		}
		handler.sendMessage(msg);
	}

	@Override
	protected void onSuccess(String response) {
		String code = "";
		String message = "";
		JSONArray jsonList = null;
		List<ArticleBean> dataList = new ArrayList<ArticleBean>();

		try {
			JSONObject jsonObj = new JSONObject(response);
			code = jsonObj.optString("code");
			// message is read before data is parsed, so if data is not an array string, the 1006
			// reply still carries the server message.
			message = jsonObj.optString("message");
			String data = jsonObj.optString("data");
			jsonList = new JSONArray(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// An empty array passes this check and posts what 1005 with an empty list.
		if ("200".equals(code) && jsonList != null) {
			Message m = new Message();
			m.what = 1005;
			for (int i = 0; i < jsonList.length(); i++) {
				ArticleBean entity = new ArticleBean();
				JSONObject object = jsonList.optJSONObject(i);
				entity.setPrice(object.optString("price"));
				// The bean's create time is filled from the storeTime field, so it holds when the
				// article was saved rather than when it was written.
				entity.setCreateTime(object.optString("storeTime"));
				entity.setAuthorId(object.optString("authorId"));
				entity.setAuthorType(object.optString("authorType"));
				entity.setPrideCount(object.optString("prideCount"));
				entity.setReadCount(object.optString("readCount"));
				entity.setId(object.optString("id"));
				entity.setType(object.optString("type"));
				entity.setContent(object.optString("content"));
				entity.setTitle(object.optString("title"));
				entity.setTitlePicture(object.optString("titlePicture"));
				entity.setSubTitle(object.optString("subTitle"));
				entity.setIsStore(object.optString("isStore"));
				entity.setIsBuy(object.optString("isBuy"));
				dataList.add(entity);
			}
			m.obj = dataList;
			handler.sendMessage(m);
		} else {
			Message m = new Message();
			m.what = 1006;
			m.obj = message;
			handler.sendMessage(m);
		}
	}

	@Override
	public String getPayloadParam() {
		JSONObject jsonPayload = new JSONObject();
		try {
			jsonPayload.put("servicecode", buildRequestHeader());
			jsonPayload.put("plant", "ANDROID");
			// data is put as a string, so it serializes as "data":"{}" in quotes rather than as a
			// nested object.
			jsonPayload.put("data", "{}");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonPayload.toString();
	}

	@Override
	public String getAttachValue() {
		return null;
	}

	public String buildRequestHeader() {
		return "IArticleStoreService_findStoreArticle";
	}
}
