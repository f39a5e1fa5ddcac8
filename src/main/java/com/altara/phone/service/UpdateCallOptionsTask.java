/*
 * Passes a Bundle of options for one call, as given, to pjService.updateCallOptions when the SIP
 * runnable runs.
 */
package com.altara.phone.service;

import android.os.Bundle;

class UpdateCallOptionsTask extends SipService.SipRunnable {
    final int callId;
    final Bundle options;
    final SipServiceDispatcher owner;
    
    UpdateCallOptionsTask(SipServiceDispatcher owner, int callId, Bundle options) {
        super();
        this.owner = owner;
        this.callId = callId;
        this.options = options;
    }
    
    @Override
    protected void doRun() {
        SipService.pjService.updateCallOptions(callId, options);
    }
}
