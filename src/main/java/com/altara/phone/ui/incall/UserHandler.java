package com.altara.phone.ui.incall;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Runs work that RemoteNameLoader posts back on the main thread. */
class UserHandler extends Handler {
	UserHandler() {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.obj instanceof Runnable) {
			((Runnable) msg.obj).run();
		}
	}
}
