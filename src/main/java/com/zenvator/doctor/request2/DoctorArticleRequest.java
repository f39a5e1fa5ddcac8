/*
 * Calls the doctor service address with servicecode IArticleService_findDoctorPArticle to fetch
 * the doctor's articles together with the ids of stored articles. getPayloadParam wraps an empty
 * model in a {servicecode, plant, data:{model}} envelope. onSuccess parses data.articleList into
 * ArticleBean objects and data.storeList into article ids, then hands both to the handler as what
 * 1023. Failures and codes other than "200" go out as what 1024 with a text message.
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

public class DoctorArticleRequest extends BaseHttpRequest{
	private Handler handler;

	private Context mContext;
	
	public DoctorArticleRequest(Handler handler,Context mContext) {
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
		Message message = new Message();
		message.what = 1024;
		// A null, empty or literal "null" text is replaced by the connect_faile string resource.
		message.obj = null == msg || "".equals(msg) || "null".equals(msg) ? MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile) : msg;
		handler.sendMessage(message);
	}

	@Override
	protected void onSuccess(String s) {
		String code = "";
		String data = "";
		String storeList = "";
		String articleList = "";
		String message = "";
		try {
			JSONObject object = new JSONObject(s);			
			code = object.optString("code");
			data = object.optString("data");
			message = object.optString("message");
			
			// If data is missing or is not a JSON object, this throws after code is already set.
			// Both list strings then stay "", so a "200" reply still produces two empty lists.
			JSONObject jsonObject = new JSONObject(data);
			articleList = jsonObject.optString("articleList");
			storeList = jsonObject.optString("storeList");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		ArrayList<ArticleBean> articleBeans =  new ArrayList<ArticleBean>();
		
		ArrayList<Integer> storArticleId = new ArrayList<Integer>();
				
		if("200".equals(code)){
			// storeList is never null here, because it starts as "" and optString returns "" at
			// worst; the trim lets a blank string skip parsing.
			if(storeList != null && !"".equals(storeList.trim())){
				try {
					JSONArray jsonArray = new JSONArray(storeList);
					for(int i = 0; i < jsonArray.length();i++){
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						// optInt gives 0 when articleId is missing or not numeric, so such entries
						// add 0 to the id list.
						storArticleId.add(jsonObject.optInt("articleId"));
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if(articleList != null && !"".equals(articleList.trim())){
				try {
					// A non-object element makes getJSONObject throw, which ends the loop; beans
					// parsed before it are kept and still sent.
					JSONArray jsonArray = new JSONArray(articleList);
					for(int i = 0; i < jsonArray.length();i++){
						ArticleBean bean = new ArticleBean();
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						bean.setPrice(jsonObject.optString("price"));
						bean.setCreateTime(jsonObject.optString("createtime"));
						bean.setAuthorId(jsonObject.optString("authorId"));
						bean.setAuthorType(jsonObject.optString("authorType"));
						bean.setPrideCount(jsonObject.optString("prideCount"));
						bean.setReadCount(jsonObject.optString("readCount"));
						bean.setId(jsonObject.optString("id"));
						bean.setType(jsonObject.optString("type"));
						bean.setContent(jsonObject.optString("content"));
						bean.setTitle(jsonObject.optString("title"));
						bean.setTitlePicture(jsonObject.optString("titlePicture"));
						bean.setSubTitle(jsonObject.optString("subTitle"));
						bean.setIsStore(jsonObject.optString("isStore"));
						bean.setIsBuy(jsonObject.optString("isBuy"));						
						articleBeans.add(bean);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			Message msg = new Message();
			msg.what = 1023;
			// The handler receives a two-element List array: index 0 holds the ArticleBean list
			// and index 1 holds the stored article ids.
			msg.obj = new List[]{articleBeans,storArticleId};
			handler.sendMessage(msg);
		}else if("01".equals(code)){
			handler.sendMessage(handler.obtainMessage(1024,0,0,message));
		}else{
			handler.sendMessage(handler.obtainMessage(1024,0,0,message));
		}
	}

	@Override
	public String getPayloadParam() {

		JSONObject jparam = new JSONObject();
		JSONObject params = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		try {

			// The resulting body is
			// {"servicecode":"IArticleService_findDoctorPArticle","plant":"ANDROID","data":{"model":{}}}.
			jparam.put("model",params);
			jsonObject.put("servicecode", buildRequestHeader());
			jsonObject.put("plant", "ANDROID");
			jsonObject.put("data", jparam);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	@Override
	public String getAttachValue() {
		// No attach value is supplied for this request.
		return null;
	}

	public String buildRequestHeader() {
		// 请求的servicecode
		return "IArticleService_findDoctorPArticle";
	}

}
