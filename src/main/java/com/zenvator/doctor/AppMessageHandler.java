package com.zenvator.doctor;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.altara.phone.service.SipService;

/**
 * The application's own messages: 1006 shows a toast (arg1 0 short, else long; obj the text),
 * 1005 ends the local session after goToLogin(true): tokens are dropped and the phone service
 * stops.
 */
class AppMessageHandler extends Handler {
	final MobileMedicalApplication app;

	AppMessageHandler(MobileMedicalApplication app) {
		super(Looper.getMainLooper());
		this.app = app;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1006:
				Toast.makeText(app, String.valueOf(msg.obj), msg.arg1 == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
				break;
			case 1005:
				app.loginPref.clearSession(false);
				app.stopService(new Intent(app, SipService.class));
				break;
			default:
				break;
		}
	}
}
