package com.zenvator.doctor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the "brought to front" broadcast (sendOpenFromFrontBoradcastReceiver) and brings the
 * activity that registered it to the front again.
 */
class OpenFromFrontReceiver extends BroadcastReceiver {
	final MobileMedicalActivity activity;

	OpenFromFrontReceiver(MobileMedicalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent front = new Intent(activity, activity.getClass());
		front.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		activity.startActivity(front);
	}
}
