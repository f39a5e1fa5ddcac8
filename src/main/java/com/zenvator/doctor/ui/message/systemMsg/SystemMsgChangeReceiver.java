/*
 * Broadcast receiver for the message-change action. It widens the page by one row, marks the next
 * load as a reload and posts code 1005 to the activity's handler, which then reloads the list from
 * the database.
 */
package com.zenvator.doctor.ui.message.systemMsg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SystemMsgChangeReceiver extends BroadcastReceiver {

	private final SystemMsgActivity activity;

	SystemMsgChangeReceiver(SystemMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (!"zenvator_message_change_receiver_doctor".equals(action)) {
			return;
		}
		activity.pageLimit++;
		activity.isReload = true;
		activity.handler.sendEmptyMessage(1005);
	}

}
