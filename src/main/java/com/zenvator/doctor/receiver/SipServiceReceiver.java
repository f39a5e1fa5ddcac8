/*
 * Starts SipService when connectivity or Wi-Fi state changes or the device finishes booting, but
 * only if the preferences report a connection valid for incoming calls and has_been_quit is false.
 * Broadcasts with any other action are ignored.
 */
package com.zenvator.doctor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.altara.phone.service.SipService;
import com.altara.phone.utils.PreferencesProviderWrapper;
import com.zenvator.doctor.utils.Logger;

public class SipServiceReceiver extends BroadcastReceiver {

	public SipServiceReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		PreferencesProviderWrapper mPreferencesProviderWrapper = null;
		mPreferencesProviderWrapper = new PreferencesProviderWrapper(context);
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)
				|| action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)
				|| action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)
				|| action.equals(Intent.ACTION_BOOT_COMPLETED)) {
			Logger.logInfo("doctor SipServiceReceiver", "zww========================== receive connect changed");

			// has_been_quit defaults to true, so the service is not started until that preference
			// has been written as false; both conditions must hold.
			if (mPreferencesProviderWrapper.isValidConnectionForIncoming()
					&& !mPreferencesProviderWrapper.getPreferenceBooleanValue("has_been_quit", true)) {
				Logger.logInfo("doctor SipServiceReceiver", "zww" + "" + "================ receive connect changed, start SipService");
				context.startService(new Intent(context, SipService.class));
			}
		}
	}
}
