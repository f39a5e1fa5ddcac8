/*
 * Handler callback for the list screen. Codes 1005 and 1006 close the progress dialog, and 1006
 * also toasts the text of msg.obj. Every message, whatever its code, then ends the list's refresh
 * and load states and reloads the rows.
 */
package com.zenvator.doctor.ui.message.systemMsg;

import android.os.Handler;
import android.os.Message;

class SystemMsgHandler implements Handler.Callback {

	private final SystemMsgActivity activity;

	SystemMsgHandler(SystemMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1005:// 关闭菊花
			activity.dismissProgressDialog();
			break;
		case 1006: {// 异常操作
			activity.dismissProgressDialog();
			String remindMsg = msg.obj.toString();
			activity.playShortToast(remindMsg);
			break;
		}
		default:
			break;
		}

		activity.listView.finishRefreshNow();
		activity.listView.resetLoadTrigger();

		activity.loadMessages();// 更新列表显示
		return false;
	}

}
