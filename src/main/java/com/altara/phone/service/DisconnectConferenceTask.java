/*
 * Removes the conference bridge link from port 0 to port 0 through pjsua, undoing what
 * ConnectConferenceTask sets up.
 */
package com.altara.phone.service;

import org.pjsip.pjsua.pjsua;

class DisconnectConferenceTask extends SipService.SipRunnable {
    final SipServiceDispatcher owner;
    DisconnectConferenceTask(SipServiceDispatcher owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    protected void doRun() {
        pjsua.conf_disconnect(0, 0);
    }
}
