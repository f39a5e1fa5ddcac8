/*
 * Fetches the doctor-side article list and hands it to a Handler. getUrl, getPayloadParam and
 * buildRequestHeader supply the address and a JSON body whose servicecode names the remote
 * operation. onSuccess and onFailure turn the reply into a Message. Code "200" yields what 1025,
 * carrying a two-element array of the ArticleBean list and the favourite article ids. Every other
 * outcome yields what 1026 with a text.
 */
package com.zenvator.doctor.request2;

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

// 文章列表请求
public class ArticleListRequest extends BaseHttpRequest {

	private Handler handler;

	private Context context;

	public ArticleListRequest(Handler mHandler, Context mContext) {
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
		// When ex is null, empty or the literal "null", obj falls back to the connect_faile string
		// resource.
		Message result = new Message();
		result.what = 1026;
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

		String articleListString = "";
		String storeListString = "";

		JSONObject obj;
		try {
			// data is parsed as an object inside the same try, so a reply whose data is missing or
			// not an object still keeps resCode but leaves both list strings empty. A "200" reply
			// then sends 1025 with two empty lists.
			obj = new JSONObject(response);
			resCode = obj.optString("code");
			dataStr = obj.optString("data");
			description = obj.optString("message");
			JSONObject dataObj = new JSONObject(dataStr);
			articleListString = dataObj.optString("articleList");
			storeListString = dataObj.optString("storeList");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<ArticleBean> sList = new ArrayList<ArticleBean>();
		List<Integer> storeList = new ArrayList<Integer>();

		if ("200".equals(resCode)) {

			// 收藏id列表
			if (null != storeListString && !"".equals(storeListString.trim())) {
				try {
					JSONArray array = new JSONArray(storeListString);
					JSONObject obj1 = null;
					int len = array.length();
					for (int i = 0; i < len; i++) {
						obj1 = array.getJSONObject(i);
						// optInt gives 0 when articleId is absent or not numeric, so such an entry
						// adds a 0 id instead of being skipped.
						storeList.add(obj1.optInt("articleId"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// 文章列表
			if (null != articleListString && !"".equals(articleListString.trim())) {
				try {
					JSONArray array = new JSONArray(articleListString);
					JSONObject obj1 = null;
					int len = array.length();
					ArticleBean doctor = null;
					// A non-object element makes getJSONObject throw, and the catch ends the loop,
					// but beans added before it stay in sList. optString copies absent fields as
					// "".
					for (int i = 0; i < len; i++) {
						doctor = new ArticleBean();
						obj1 = array.getJSONObject(i);
						doctor.setPrice(obj1.optString("price"));
						doctor.setCreateTime(obj1.optString("createtime"));
						doctor.setAuthorId(obj1.optString("authorId"));
						doctor.setAuthorType(obj1.optString("authorType"));
						doctor.setPrideCount(obj1.optString("prideCount"));
						doctor.setReadCount(obj1.optString("readCount"));
						doctor.setId(obj1.optString("id"));
						doctor.setType(obj1.optString("type"));
						doctor.setContent(obj1.optString("content"));
						doctor.setTitle(obj1.optString("title"));
						doctor.setTitlePicture(obj1.optString("titlePicture"));
						doctor.setSubTitle(obj1.optString("subTitle"));
						doctor.setIsStore(obj1.optString("isStore"));
						doctor.setIsBuy(obj1.optString("isBuy"));
						sList.add(doctor);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			Message result = new Message();
			result.what = 1025;
			// Index 0 holds the ArticleBean list and index 1 the Integer ids. The raw List array
			// carries no element types, so this order is what a receiver must rely on.
			List[] arr = {sList, storeList};
			result.obj = arr;
			handler.sendMessage(result);
		} else if ("01".equals(resCode)) {
			handler.sendMessage(handler.obtainMessage(1026, 0, 0, description));
		}else {
			handler.sendMessage(handler.obtainMessage(1026, 0, 0, description));
		}
	}

	@Override
	public String getPayloadParam() {
		// Builds {"servicecode": buildRequestHeader(), "plant": "ANDROID", "data": {"model": {}}},
		// so no query fields are sent.
		JSONObject jsonObjectModel = new JSONObject();
		JSONObject jsonObjectData = new JSONObject();
		JSONObject jsonObjectRequest = new JSONObject();
		try {
			jsonObjectData.put("model", jsonObjectModel);
			jsonObjectRequest.put("servicecode", buildRequestHeader());
			jsonObjectRequest.put("plant", "ANDROID");
			jsonObjectRequest.put("data", jsonObjectData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObjectRequest.toString();
	}

	@Override
	public String getAttachValue() {
		return null;
	}

	public String buildRequestHeader() {
		return "IArticleService_findDoctorCArticle";
	}

}
