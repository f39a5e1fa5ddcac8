package com.zenvator.doctor;

import android.os.Looper;
import android.widget.Toast;

/**
 * Started by the crash handler: tells the user that the app stops, while the handler shuts it
 * down.
 */
class ExceptionExitThread extends Thread {
	final MobileMedicalApplication app;

	ExceptionExitThread(MobileMedicalApplication app) {
		this.app = app;
	}

	@Override
	public void run() {
		Looper.prepare();
		Toast.makeText(app, "很抱歉，程序出现异常，即将退出", Toast.LENGTH_LONG).show();
		Looper.loop();
	}
}
