/*
 * Holds the in-call screen's link to the SIP service. On connect it stores the service interface
 * on the activity, marks it connected and refreshes the call display. On disconnect it clears both
 * but does not refresh.
 */
package com.altara.phone.ui.incall;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.altara.phone.api.ISipService;

/** The in-call screen's binding to the SIP service. */
class SipServiceConnection implements ServiceConnection {
	final InCallActivity activity;

	SipServiceConnection(InCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		activity.service = ISipService.Stub.asInterface(binder);
		activity.serviceConnected = true;
		activity.updateUIFromCall();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.service = null;
		activity.serviceConnected = false;
	}
}
