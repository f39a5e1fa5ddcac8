package com.altara.phone.ui.incall;

import android.os.Handler;
import android.os.Message;

/** A change of the phone network's call state: the calls are read again. */
class PhoneStateHandler extends Handler {
	final InCallActivity activity;

	PhoneStateHandler(InCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.updateUIFromCall();
	}
}
