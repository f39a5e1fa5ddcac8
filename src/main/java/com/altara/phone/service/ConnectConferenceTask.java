/*
 * Connects conference bridge port 0 to port 0 through pjsua when the SIP runnable runs.
 */
package com.altara.phone.service;

import org.pjsip.pjsua.pjsua;

class ConnectConferenceTask extends SipService.SipRunnable {
    final SipServiceDispatcher owner;
    ConnectConferenceTask(SipServiceDispatcher owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    protected void doRun() {
        pjsua.conf_connect(0, 0);
    }
}
