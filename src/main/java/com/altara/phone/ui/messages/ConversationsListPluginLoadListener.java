/*
 * Load callback that hands each loaded plugin straight to the fragment's placePluginCall, so that
 * call is made only once loading has finished.
 */
package com.altara.phone.ui.messages;

import com.altara.phone.utils.CallHandlerPlugin;
import com.altara.phone.utils.CallHandlerPlugin.OnLoadListener;

class ConversationsListPluginLoadListener implements OnLoadListener {
	final ConversationsListFragment fragment;

	ConversationsListPluginLoadListener(ConversationsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoad(CallHandlerPlugin loadedPlugin) {
		fragment.placePluginCall(loadedPlugin);

	}

}
