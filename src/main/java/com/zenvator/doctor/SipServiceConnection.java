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
	public void onServiceConnected(ComponentName componentname, IBinder ibinder) {
		activity.mService = ISipService.Stub.asInterface(ibinder);
	}

	@Override
	public void onServiceDisconnected(ComponentName componentname) {
		activity.mService = null;
	}
}
