package com.altara.phone.ui.incall;

/** Reads the calls from the service again and refreshes the screen. */
class ActivityRefreshRunnable implements Runnable {
	final InCallActivity activity;

	ActivityRefreshRunnable(InCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.updateUIFromCall();
	}
}
