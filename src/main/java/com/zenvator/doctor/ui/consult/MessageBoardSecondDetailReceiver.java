/*
 * Keeps MessageBoardSecondDetailActivity's open conversation in step with broadcasts. A
 * leave-message data change either marks one message expired (isTimeout true) or inserts a pushed
 * message at the top if it belongs to this patient and is not already listed; a reply change
 * copies reply content, time and expiry flag onto the message with the matching id. Each change is
 * made in messageList, handed back to the adapter and redrawn.
 */
package com.zenvator.doctor.ui.consult;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenvator.doctor.model.LeaveMessageSecondBean;
import com.zenvator.doctor.utils.Logger;

/**
 * MessageBoardSecondDetailActivity广播
 */
class MessageBoardSecondDetailReceiver extends
		BroadcastReceiver {
	final MessageBoardSecondDetailActivity activity;

	MessageBoardSecondDetailReceiver(
			MessageBoardSecondDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Timeout broadcasts carry patientId and bizId; both must be non-empty and patientId must
		// match the open patient before anything changes.
		if ("zenvator_leave_msg_data_change_receiver_doctor".equals(action)) {
			Boolean isTimeout = intent.getBooleanExtra("isTimeout", false);
			if (isTimeout) {
				String patientId = intent.getStringExtra("patientId");
				String bizId = intent.getStringExtra("bizId");
				if (!TextUtils.isEmpty(patientId) && !TextUtils.isEmpty(bizId)) {
					if (activity.patientId.equals(patientId)) {
						// If no message has bizId, index stays 0 and the list jumps to the top.
						int index = 0;
						for (int i = 0; i < activity.messageList.size(); i++) {
							if (((LeaveMessageSecondBean) activity.messageList.get(i)).getId().equals(bizId)) {
								((LeaveMessageSecondBean) activity.messageList.get(i)).setIsExpire("1");
								index = i;
								break;
							}
						}
						activity.adapter.setItems(activity.messageList);
						activity.adapter.notifyDataSetChanged();
						// Scrolls to the expired message, e.g. bizId matching the third row gives
						// selection 2.
						activity.listView.setSelection(index);
					}
				}
			} else {
				LeaveMessageSecondBean leaveMsg = (LeaveMessageSecondBean) intent
						.getSerializableExtra("push_leave_msg_data");
				boolean isSame = false;
				// Pushed messages for other patients are ignored.
				if (activity.patientId.equals(leaveMsg.getPatientId())) {
					// An empty list receives no insert; only a list with at least one row takes
					// the pushed message.
					if (leaveMsg != null && activity.messageList != null
							&& activity.messageList.size() > 0) {
						// Comparing ids keeps a message that is already listed from appearing
						// twice.
						for (int i = 0; i < activity.messageList.size(); i++) {
							if (((LeaveMessageSecondBean) activity.messageList.get(i)).getId()
									.equals(leaveMsg.getId())) {
								isSame = true;
								break;
							}
						}
						if (!isSame) {
							// Inserted at position 0 so the newest message is first, matching the
							// scroll to the top below.
							activity.messageList.add(0, leaveMsg);
							activity.adapter.setItems(activity.messageList);
							activity.adapter.notifyDataSetChanged();
							// 滚动到顶部
							activity.listView.setSelection(0);
						}
					}
				}
			}
		} else if ("zenvator_leave_msg_reply_data_change_receiver_doctor"
				.equals(action)) {
			Logger.logInfo("hh", "----LEAVE_MSG_REPLY_DATA_CHANGE_RECEIVER----");
			String id = null;
			String replyContent = null;
			String replyTime = null;
			String isExpire = null;
			if (intent != null) {
				id = intent.getStringExtra("leaveId");
				replyContent = intent.getStringExtra("replyContent");
				replyTime = intent.getStringExtra("replyTime");
				isExpire = intent.getStringExtra("isExpire");
			}
			// 更新已回复的留言
			if (activity.messageList != null && activity.messageList.size() > 0) {
				// If no message has the leaveId, nothing is changed but the adapter is still
				// refreshed.
				for (int i = 0; i < activity.messageList.size(); i++) {
					if (((LeaveMessageSecondBean) activity.messageList.get(i)).getId().equals(id)) {
						((LeaveMessageSecondBean) activity.messageList.get(i)).setReplyContent(replyContent);
						((LeaveMessageSecondBean) activity.messageList.get(i)).setReplyTime(replyTime);
						((LeaveMessageSecondBean) activity.messageList.get(i)).setIsExpire(isExpire);
						break;
					}
				}
				activity.adapter.setItems(activity.messageList);
				activity.adapter.notifyDataSetChanged();
			}
		}
	}
}
