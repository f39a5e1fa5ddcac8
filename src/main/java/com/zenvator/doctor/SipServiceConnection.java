package com.zenvator.doctor;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.altara.phone.api.ISipService;

/**
 * Keeps the activity's mService in step with the binding: a proxy while connected, null after a
 * disconnect.
 */
class SipServiceConnection implements ServiceConnection {
	final MobileMedicalActivity activity;

	SipServiceConnection(MobileMedicalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.mService = ISipService.Stub.asInterface(service);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.mService = null;
	}
}
