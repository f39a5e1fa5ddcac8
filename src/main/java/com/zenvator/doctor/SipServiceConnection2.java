/*
 * Keeps the fragment's mService in step with the binding: set to the ISipService proxy on connect
 * and reset to null on disconnect, so the call methods, which check for null, skip their work
 * while the service is gone.
 */
package com.zenvator.doctor;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.altara.phone.api.ISipService;

class SipServiceConnection2 implements ServiceConnection {
	final BaseCallFragment fragment;

	SipServiceConnection2(BaseCallFragment baseCallFragment) {
		fragment = baseCallFragment;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		fragment.mService = ISipService.Stub.asInterface(service);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		fragment.mService = null;
	}
}
