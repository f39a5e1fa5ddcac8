/*
 * Hands each loaded call handler plugin to the activity it was built with, through
 * placePluginCall.
 */
package com.zenvator.doctor;

import com.altara.phone.utils.CallHandlerPlugin;

class PluginLoadListener implements CallHandlerPlugin.OnLoadListener {
	final MobileMedicalActivity activity;

	PluginLoadListener(MobileMedicalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoad(CallHandlerPlugin ch) {
		activity.placePluginCall(ch);
	}
}
