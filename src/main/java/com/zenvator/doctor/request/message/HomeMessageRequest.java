/*
 * Refreshes the home-screen summary rows held by a content provider, one row per message business
 * type, from the latest message list. For each entry of type 1, 2, 3, 7 or 8 it builds the row
 * values. It then updates the stored row only when the new creation time is later, or inserts a
 * row when none exists and the time is known. After a pass with no exception it turns on
 * auto-login in user preferences; nothing is sent to any Handler, and errors and non-000000 codes
 * are dropped.
 */
package com.zenvator.doctor.request.message;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.text.TextUtils;

import com.altara.phone.api.SipMessage;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.db.bean.HomeMessage;
import com.zenvator.doctor.net.JsonRequest;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.utils.DateUtils;
import com.zenvator.doctor.utils.JsonBeanMapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***获取最新信息列表（首页）
 */
public class HomeMessageRequest extends JsonRequest {

	private Context context;
	/**
	 * Shared by every instance and created when the class loads, using the Looper of the loading
	 * thread. This class sends no messages to it.
	 */
	static Handler handler = new Handler();
    public HomeMessageRequest(Context context) {
        super(handler, context);
        this.context = context;
    }

    @Override
    public String getApiPath() {
        return "doctor/home/msgHome";
    }

    /**
     * Left empty, so a failed call leaves the stored rows and the auto-login flag untouched.
     */
    @Override
    protected void onError(int statusCode, String responseString) {
    }

    @Override
    protected void onSuccess(String responseBody) {
        String code = "";
        String data = "";
        try {
            JSONObject json = new JSONObject(responseBody);
            code = json.optString("code");
            data = json.optString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("000000".equals(code)) {
            try {
            	JSONObject obj = new JSONObject(data);
				if (obj.length() > 0) {
					JSONArray listList = obj.optJSONArray("list");
					for (int i = 0; i < listList.length(); i++) {
						JSONObject listObject = listList.optJSONObject(i);
						HomeMessage homeMsgBean = JsonBeanMapper.jsonToObject(listObject,HomeMessage.class);
						// Only these five business types are mirrored, and the filter also ensures
						// the value given to Integer.parseInt below is numeric.
						if(!TextUtils.isEmpty(homeMsgBean.getMsgBiztype())
								&& (homeMsgBean.getMsgBiztype().equals("2") || homeMsgBean.getMsgBiztype().equals("1")
										|| homeMsgBean.getMsgBiztype().equals("3") || homeMsgBean.getMsgBiztype().equals("7")
										|| homeMsgBean.getMsgBiztype().equals("8"))){
							ContentValues value = new ContentValues();
							// Looks up the existing row for this type; only its date column is
							// read.
							Cursor cursor = context.getContentResolver().query(SipMessage.HOME_MESSAGE_URI, new String[] { "date" },
									" msg_biz_type =?", new String[]{homeMsgBean.getMsgBiztype()}, null);
							
							long createTime = 0L;
							String createTimeStr=homeMsgBean.getCreateTime();
							if(!TextUtils.isEmpty(createTimeStr)){
								// A blank creation time leaves createTime at 0, which blocks both
								// the update and the insert below.
								createTime = DateUtils.parseTimestamp(createTimeStr).getTime();
							}
							value.put("date", createTime);
							if(!TextUtils.isEmpty(homeMsgBean.getMsgId())){
								value.put("msg_id", homeMsgBean.getMsgId());
							}
							if(!TextUtils.isEmpty(homeMsgBean.getMsgDesc())){
								value.put("msg_desc", homeMsgBean.getMsgDesc());
							}
							value.put("msg_biz_type", homeMsgBean.getMsgBiztype());
							// The title comes from the application's lookup for the numeric type,
							// not from the server.
							value.put("msg_title", MobileMedicalApplication.getInstance().getMsgTitle(Integer.parseInt(homeMsgBean
									.getMsgBiztype())));
							if (cursor != null && cursor.moveToFirst()) {
								String oldTimeStr = cursor.getString(cursor
										.getColumnIndex("date"));
								long oldTime = 0L;
								if(!TextUtils.isEmpty(oldTimeStr)){
									oldTime = Long.parseLong(oldTimeStr);
								}
								// Only strictly newer entries overwrite. With a stored date of
								// 1000, a new time of 2000 updates the row, while 1000 or 500
								// leave it as it is.
								if (createTime > 0 && createTime > oldTime) {
									if (homeMsgBean.getMsgBiztype().equals("2")) {
										// Type 2 also sets readcount to 1 when it is refreshed;
										// other types keep their stored count.
										value.put("readcount", 1);
									}
									context.getContentResolver().update(SipMessage.HOME_MESSAGE_URI, value, " msg_biz_type =?",
											new String[] { homeMsgBean.getMsgBiztype() });
								}
							} else {
								if(createTime>0){
									context.getContentResolver().insert(SipMessage.HOME_MESSAGE_URI, value);
								}
								
							}
							if (cursor != null) {
								cursor.close();
							}
						}
						
					}
				}
				// Reached after the loop even when the list is empty, but skipped if any step
				// above threw.
				UserPreferencesSource	userSource=new UserPreferencesSource(context);
							userSource.setAutoLogin(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    }

    @Override
    public String getParams() {

        JSONObject data = new JSONObject();
        return data.toString();
    }

}
