/*
 * Callback that passes a loaded call-handler plugin to the fragment, which places the call through
 * it.
 */
package com.altara.phone.ui.messages;

import com.altara.phone.utils.CallHandlerPlugin;
import com.altara.phone.utils.CallHandlerPlugin.OnLoadListener;

class PluginLoadListener implements OnLoadListener{
	final MessageNewFragment fragment;
	PluginLoadListener(MessageNewFragment messageNewFragment){
		fragment=messageNewFragment;
	}
	@Override
	public void onLoad(CallHandlerPlugin handler) {
		//拨打电话
		fragment.placePluginCall(handler);
	}
}
