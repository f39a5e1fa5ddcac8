/*
 * Refreshes the call cards from the activity's latest call list and decides whether the in-call
 * screen should close.
 */
package com.altara.phone.ui.incall;

import com.altara.phone.api.SipCallSession;

/**
 * Puts the latest call states on the cards; when no call is left going, the screen quits.
 */
class UiRefreshRunnable implements Runnable {
	final InCallActivity activity;

	UiRefreshRunnable(InCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		SipCallSession[] calls;
		// Only the array reference is read under the activity's call lock, and the rest of the
		// method works on that snapshot.
		synchronized (activity.callMutex) {
			calls = activity.callsInfo;
		}
		if (activity.activeCallsAdapter != null) {
			activity.activeCallsAdapter.update(calls);
		}
		SipCallSession main = null;
		if (calls != null) {
			for (SipCallSession call : calls) {
				main = activity.getPrioritaryCall(call, main);
			}
		}
		if (activity.callSession != null && activity.callSession.isAfterEnded()) {
			main = null;
		}
		// A null or empty call list leaves main null, and so does an ended current session, so in
		// those cases the screen quits.
		if (main == null || main.isAfterEnded()) {
			activity.delayedQuit(true);
		} else if (activity.proximityManager != null) {
			activity.proximityManager.updateProximitySensorMode();
		}
	}
}
