package com.altara.phone.ui.incall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Call, media and SAS changes from the service: the screen reads the calls again. */
class CallStateReceiver extends BroadcastReceiver {
	final InCallActivity activity;

	CallStateReceiver(InCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.updateUIFromCall();
	}
}
