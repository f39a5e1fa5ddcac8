package com.zenvator.doctor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * The session ended: on a token timeout the user is told and sent to login; on a logout the
 * logout screen has already sent the user there, so home only closes.
 */
class HomeSessionReceiver extends BroadcastReceiver {
	final MobileMedicalHomeActivity home;

	HomeSessionReceiver(MobileMedicalHomeActivity home) {
		this.home = home;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("zenvator_login_outtime_receiver_doctor".equals(intent.getAction())) {
			Toast.makeText(home, R.string.login_token_timeout, Toast.LENGTH_SHORT).show();
			MobileMedicalApplication.getInstance().goToLogin(false, home);
		} else {
			home.finish();
		}
	}
}
