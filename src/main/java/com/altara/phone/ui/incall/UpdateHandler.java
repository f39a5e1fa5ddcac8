/*
 * Runs screen updates on the looper of the thread that built it. A network flow message with text
 * updates only the current card's status line; every other message, including a flow message
 * without text, triggers a full refresh.
 */
package com.altara.phone.ui.incall;

import android.os.Handler;
import android.os.Message;

/** Screen updates posted from other threads: network flow (2) or call state (4). */
class UpdateHandler extends Handler {
	final InCallActivity activity;

	UpdateHandler(InCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == InCallActivity.UPDATE_NETWORK_FLOW && msg.obj != null && activity.activeCallsAdapter != null) {
			InCallNewCard card = activity.activeCallsAdapter.getCurrentCard();
			if (card != null) {
				card.setNetworkStatus(msg.obj.toString());
			}
		} else {
			activity.updateUIFromCall();
		}
	}
}
