/*
 * Handles the result of sending a reply to a leave message. On success it parses the optional
 * reply fields from the JSON response, writes them to the two local tables and the home message
 * list, marks the push message read, and closes the activity. The caller is told either by
 * broadcast or by a result intent. The expired and error codes take shorter paths that also end
 * the screen, except 1006, which keeps it open for another try.
 */
package com.zenvator.doctor.ui.consult;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenvator.doctor.R;
import com.zenvator.doctor.db.bean.HomeLeaveMessage;
import com.zenvator.doctor.db.impl.NewDBHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 方法回调方法处理.
 */
class LeaveMessageReply1ResultHandler extends Handler {
	final LeaveMessageReply1Activity activity;

	LeaveMessageReply1ResultHandler(LeaveMessageReply1Activity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1005:
			// 取消进度.
			activity.dismissProgressDialog();
			activity.playShortToast(R.string.reply_leave_msg_success_toast);
			// These steps run before the response is parsed, so they happen even when the body is
			// empty or not valid JSON.
			activity.updateContactRelation(activity.patientId);
			String replyTime = null;
			String replyContent = null;
			String leaveTime = null;
			String isExpire = null;
			String result = msg.obj.toString();
			JSONObject resultObject;
			// Each field is read only when its key is present; a missing key leaves the value
			// null, and that null is what gets written to the database and the intent. An empty
			// result skips every database update but still marks the message read and finishes.
			if (!TextUtils.isEmpty(result)) {
				try {
					resultObject = new JSONObject(result);
					if (resultObject.has("replyContent")) {
						replyContent = resultObject.getString("replyContent");
					}
					if (resultObject.has("replyTime")) {
						replyTime = resultObject.getString("replyTime");
					}
					if (resultObject.has("leaveTime")) {
						leaveTime = resultObject.getString("leaveTime");
					}
					if (resultObject.has("isExpire")) {
						isExpire = resultObject.getString("isExpire");
					}
					// patientId must be a decimal number here, because Long.parseLong reads it for
					// the HomeLeaveMessage row and the catch below only handles JSONException. The
					// stair row is marked with "1" and takes the leave and reply times from the
					// response.
					if(!TextUtils.isEmpty(activity.patientId)){
						//更新本地数据库
						activity.stairDao.updateLeaveMsgStair(activity.context, activity.patientId, leaveTime,replyTime, replyContent, "1", null);
						//更新消息列表数据
						HomeLeaveMessage homeLeaveMessage = new HomeLeaveMessage(null, Long.valueOf(Long.parseLong(activity.patientId)), null, activity.patientName, activity.patientAvatar, activity.getString(R.string.you_have_reply_patient)+activity.patientName+activity.getString(R.string.of_leave_message), replyTime, leaveTime, replyTime, Long.valueOf(0));
						NewDBHelper.getInstance(activity.context).saveHomeLeaveMessage(homeLeaveMessage,false);
					}
					//更新本地数据库
					if(null != activity.patientId && !TextUtils.isEmpty(activity.patientId) && null != activity.leaveId && !TextUtils.isEmpty(activity.leaveId)){
						activity.secondDao.updateLeaveMsgSecond(activity.context, null, replyContent, replyTime, null, activity.patientId, activity.leaveId, isExpire);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			//关闭推送消息
			if(!TextUtils.isEmpty(activity.pushId)){	
				activity.markMsgRead(activity.pushId);
			}
			// When the screen was opened from the popup sheet, the result goes out as a broadcast
			// carrying the same reply fields. The return skips the setResult path below, so only
			// one of the two notifications is sent.
			if("ShowSheetCommonActivity".equals(activity.from)){
				Intent intent = new Intent("zenvator_leave_msg_reply_data_change_receiver_doctor");
				intent.putExtra("leaveId", activity.leaveId);
				intent.putExtra("isExpire", isExpire);
				intent.putExtra("replyContent", replyContent);
				intent.putExtra("replyTime", replyTime);
				activity.sendBroadcast(intent);
				activity.finish();
				return;
			}
			// type "success" lets the caller tell this result apart from the expired "outtime"
			// result, since both use code 200.
			Intent intent = new Intent();
			intent.putExtra("type", "success");
			intent.putExtra("leaveId", activity.leaveId);
			intent.putExtra("isExpire", isExpire);
			intent.putExtra("replyContent", replyContent);
			intent.putExtra("replyTime", replyTime);
			//保存处理结果
			activity.setResult(200,intent);
			activity.finish();
			break;
		case 1006:
			// 取消进度.
			activity.dismissProgressDialog();
			activity.playShortToast(msg.obj.toString());
			break;
		// 1007 means the leave message has expired. The row's isExpire is forced to "1" whatever
		// the server sent, and the push message is marked replied rather than read.
		case 1007:
			// 取消进度.
			activity.dismissProgressDialog();
			activity.playShortToast(msg.obj.toString());
			if(!TextUtils.isEmpty(activity.pushId)){	
				activity.markMsgReplied(activity.pushId);
			}
			//更新本地数据库
			activity.secondDao.updateLeaveMsgSecond(activity.context, null, null, null, null, activity.patientId, activity.leaveId,"1");
			
			Intent intent2 = new Intent();
			intent2.putExtra("type", "outtime");
			intent2.putExtra("leaveId", activity.leaveId);
			intent2.putExtra("isExpire", "1");
			//保存处理结果
			activity.setResult(200,intent2);
			activity.finish();
			break;
		
		// 1008 closes the screen and marks the push message read, but sets no result.
		case 1008:
			// 取消进度.
			activity.dismissProgressDialog();
			activity.playShortToast(msg.obj.toString());
			//关闭推送消息
			if(!TextUtils.isEmpty(activity.pushId)){	
				activity.markMsgRead(activity.pushId);
			}
			activity.finish();
			break;
		default:
			break;
		}
	}
}
