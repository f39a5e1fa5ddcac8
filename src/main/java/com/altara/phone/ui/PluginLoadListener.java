/*
 * Callback that hands a call-handler plugin, once it reports loaded, to the home screen so it can
 * place a call with it.
 */
package com.altara.phone.ui;

import com.altara.phone.utils.CallHandlerPlugin;
import com.altara.phone.utils.CallHandlerPlugin.OnLoadListener;

class PluginLoadListener implements OnLoadListener {
    final SipHome home;

    PluginLoadListener(SipHome home) {
        this.home = home;
    }

    @Override
    public void onLoad(CallHandlerPlugin plugin) {
        this.home.placePluginCall(plugin);
    }
}
