/*
 * Fills MessageBoardStairActivity's leave-message list from a request reply. On success (1005) the
 * received list replaces messageList, the account helper is told messages are loaded, each
 * non-null row is saved through the DAO and either the list or the empty layout is shown; on
 * failure (1006) the error is toasted and the list is read back from the DAO. Exceptions in either
 * path are swallowed, leaving the views as they were at that point.
 */
package com.zenvator.doctor.ui.consult;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenvator.doctor.R;
import com.zenvator.doctor.model.LeaveMessageStairBean;

import java.util.List;

/**
 * MessageBoardStairActivity数据请求回调
 */
class MessageBoardStairHandler extends Handler {

	final MessageBoardStairActivity activity;

	MessageBoardStairHandler(MessageBoardStairActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1005:
			activity.dismissProgressDialog();
			try {
				activity.messageList.clear();
				// The payload must be a List of LeaveMessageStairBean; anything else throws into
				// the outer catch and ends the case.
				activity.messageList = (List<LeaveMessageStairBean>) msg.obj;
				// The loaded flag is set as soon as a reply arrives, even when it holds no rows.
				activity.accountHelper.setLeaveMessageLoaded(true);

				if (activity.messageList.size() == 0) {
					activity.listView.setVisibility(View.GONE);
					activity.nullRemindLayout.setVisibility(View.VISIBLE);
				} else {
					for (int i = 0; i < activity.messageList.size(); i++) {
						if (activity.messageList.get(i) != null) {
							try {
								// Each row is saved under its own patient id with "0"; a failing
								// row is skipped so the rest are still saved.
								activity.leaveMessageDao.addLeaveMsgStairBean(activity.context,
										(LeaveMessageStairBean) activity.messageList.get(i),
										((LeaveMessageStairBean) activity.messageList.get(i))
												.getPatientId(), "0");
							} catch (Exception e) {
							}
						}
					}
					activity.listView.setVisibility(View.VISIBLE);
					activity.nullRemindLayout.setVisibility(View.GONE);
					activity.stairAdapter.setItems(activity.messageList);
					activity.stairAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
			}
			break;
		case 1006:
			activity.dismissProgressDialog();
			// The error toast comes first, then cached rows are shown; an empty cache adds a
			// second toast about having no messages.
			activity.playShortToast(msg.obj.toString());
			try {
				activity.messageList.clear();
				activity.messageList = activity.leaveMessageDao.getLeaveMsgStair(activity.context);
				if (activity.messageList.size() == 0) {
					activity.playShortToast(activity.getString(R.string.leave_msg_board_null_toast));
					activity.listView.setVisibility(View.GONE);
					activity.nullRemindLayout.setVisibility(View.VISIBLE);
				} else {
					activity.listView.setVisibility(View.VISIBLE);
					activity.nullRemindLayout.setVisibility(View.GONE);
					activity.stairAdapter.setItems(activity.messageList);
					activity.stairAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
			}
			break;
		}
	}
}
