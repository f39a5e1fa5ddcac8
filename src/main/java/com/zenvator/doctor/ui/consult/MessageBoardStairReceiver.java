/*
 * Listens for the leave-message data-change broadcast and asks MessageBoardStairActivity to
 * rebuild its list through updateList; other actions are ignored.
 */
package com.zenvator.doctor.ui.consult;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * MessageBoardStairActivity广播
 */
class MessageBoardStairReceiver extends BroadcastReceiver {
	final MessageBoardStairActivity activity;

	MessageBoardStairReceiver(MessageBoardStairActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// The same action string is also handled by MessageBoardSecondDetailReceiver.
		if ("zenvator_leave_msg_data_change_receiver_doctor".equals(action)) {
			activity.updateList();
		}
	}
}
