/*
 * Runs on a Timer thread and closes the in-call screen by calling finish on the activity.
 */
package com.altara.phone.ui.incall;

import java.util.TimerTask;

class QuitTimerTask extends TimerTask {
	final InCallActivity activity;

	QuitTimerTask(InCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
