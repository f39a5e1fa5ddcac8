/*
 * Links ScreenLogo to the SIP service binding: on connect it wraps the binder as an ISipService
 * and stores it in logo.service before calling applyPrefs, so that call sees the new service; on
 * disconnect the field is reset to null.
 */
package com.altara.phone.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.altara.phone.api.ISipService;
import com.altara.phone.utils.Log;

class ScreenLogoServiceConnection implements ServiceConnection {
	
	final ScreenLogo logo;
	
	ScreenLogoServiceConnection(ScreenLogo logo)
	{
		this.logo = logo;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		Log.e("INIT SCREEN","screenlogo onServiceConnected");
		logo.service = ISipService.Stub.asInterface(binder);
		logo.applyPrefs();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		Log.e("INIT SCREEN","screenlogo onServiceDisconnected");
		logo.service = null;	
	}
}
