/*
 * Runs on a Timer thread and moves its work to the UI thread. There it stops early once the info
 * dialog is gone or hidden. Otherwise it takes the newest snapshot of the call from callsInfo
 * under callMutex, falling back to the session it was built with, and rewrites the dialog text.
 */
package com.altara.phone.ui.incall;

import android.os.SystemClock;

import com.altara.phone.api.SipCallSession;
import com.altara.phone.utils.CallsUtils;

import java.util.TimerTask;

/** Refreshes the call information dialog every second while it is shown. */
class InfoRefreshTask extends TimerTask {
	final InCallActivity activity;
	final SipCallSession call;

	InfoRefreshTask(InCallActivity activity, SipCallSession call) {
		this.activity = activity;
		this.call = call;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (activity.infoDialog == null || !activity.infoDialog.isShowing()) {
					return;
				}
				SipCallSession current = call;
				synchronized (activity.callMutex) {
					if (activity.callsInfo != null) {
						for (SipCallSession c : activity.callsInfo) {
							if (c.getCallId() == call.getCallId()) {
								current = c;
							}
						}
					}
				}
				// Whole seconds since connect start: 65000 ms elapsed gives 65. It shows 0 while
				// connectStart is not positive.
				long since = current.getConnectStart() > 0 ? (SystemClock.elapsedRealtime() - current
						.getConnectStart()) / 1000 : 0;
				activity.infoDialog.setMessage(current.getRemoteContact() + "\n"
						+ CallsUtils.getStringCallState(current, activity) + "\n"
						+ InCallNewCard.FormatMiss(since));
			}
		});
	}
}
