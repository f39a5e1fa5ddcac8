/*
 * Feeds paged leave-message results into MessageBoardSecondDetailActivity. On success (1005) a
 * page is appended to messageList, or replaces it when refreshing is set, is saved through the
 * DAO, and lastId becomes the id of the list's last row; on failure (1006) the list is reloaded
 * from the DAO for this patient. Both paths end the list's refresh and reset its load-more
 * trigger.
 */
package com.zenvator.doctor.ui.consult;

import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.R;
import com.zenvator.doctor.model.LeaveMessageSecondBean;

import java.util.List;

/**
 * MessageBoardSecondDetailActivity通用Handler
 */
class MessageBoardSecondDetailHandler extends Handler {

	final MessageBoardSecondDetailActivity activity;

	MessageBoardSecondDetailHandler(MessageBoardSecondDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1005:// 留言二级详情
			activity.dismissProgressDialog();
			// refreshing set means a pull-to-refresh reload, so old rows are dropped; otherwise
			// the page is appended after them.
			if (activity.refreshing) {
				activity.messageList.clear();
			}
			List<LeaveMessageSecondBean> newList = (List<LeaveMessageSecondBean>) msg.obj;
			// Reports this page's size to the list view; an empty page ends in the no-messages
			// toast instead of an adapter update.
			activity.listView.setResultSize(newList.size());
			activity.messageList.addAll(newList);
			if (newList == null || newList.size() == 0) {
				activity.playShortToast(activity.getString(R.string.leave_msg_board_null_toast));
			} else {
				activity.adapter.setItems(activity.messageList);
				activity.adapter.notifyDataSetChanged();
				// lastId is the id of the last row in the whole list, e.g. after two pages of 10
				// rows it is the 20th row's id.
				activity.lastId = ((LeaveMessageSecondBean) activity.messageList.get(
						activity.messageList.size() - 1)).getId();

				// Each new row is stored under this patient and its own id so the failure path can
				// read it back.
				for (int i = 0; i < newList.size(); i++) {
					activity.leaveMessageDao.addLeaveMsgSecondBean(activity.context, newList.get(i),
							activity.patientId, newList.get(i).getId());
				}
			}
			activity.refreshing = false;
			activity.listView.finishRefreshNow();
			activity.listView.resetLoadTrigger();
			break;
		case 1006:// 请求失败，读取本地数据库
			activity.dismissProgressDialog();
			activity.messageList.clear();
			// The reference is replaced by the DAO's rows for this patient, not merged with what
			// was shown.
			activity.messageList = activity.leaveMessageDao.getLeaveMsgSecond(activity.context, activity.patientId);
			if (activity.messageList != null && activity.messageList.size() != 0) {
				activity.adapter.setItems(activity.messageList);
				activity.adapter.notifyDataSetChanged();
				activity.lastId = ((LeaveMessageSecondBean) activity.messageList.get(
						activity.messageList.size() - 1)).getId();
			}
			activity.playShortToast(msg.obj.toString());
			// Only an empty fallback reports size 0 to the list view.
			if (activity.messageList.size() == 0) {
				activity.listView.setResultSize(0);
			}
			activity.listView.finishRefreshNow();
			activity.listView.resetLoadTrigger();
			break;
		}
	}
}
