package com.altara.phone.utils.keyguard;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Lets the in-call screen show over the lock screen while it is in front.
 */
public class KeyguardWrapper {
	private final Activity activity;

	private KeyguardWrapper(Activity activity) {
		this.activity = activity;
	}

	public static KeyguardWrapper getKeyguardManager(Activity activity) {
		return new KeyguardWrapper(activity);
	}

	public void unlock() {
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	}

	public void lock() {
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	}
}
