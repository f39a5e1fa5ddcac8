/*
 * Callback passed to CallHandlerPlugin.loadFrom that hands the loaded plugin to the fragment's
 * placePluginCall to fire its call.
 */
package com.zenvator.doctor;

import com.altara.phone.utils.CallHandlerPlugin;

class PluginLoadListener2 implements CallHandlerPlugin.OnLoadListener {
	final BaseCallFragment fragment;

	PluginLoadListener2(BaseCallFragment baseCallFragment) {
		fragment = baseCallFragment;
	}

	@Override
	public void onLoad(CallHandlerPlugin ch) {
		fragment.placePluginCall(ch);
	}
}
