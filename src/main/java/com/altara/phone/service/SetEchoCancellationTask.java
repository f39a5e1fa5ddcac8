/*
 * Turns echo cancellation on or off in pjService, according to the flag given at construction,
 * when the SIP runnable runs.
 */
package com.altara.phone.service;

class SetEchoCancellationTask extends SipService.SipRunnable {
    final SipServiceDispatcher owner;
    final boolean enabled;
    
    SetEchoCancellationTask(SipServiceDispatcher owner, boolean flag) {
        super();
        this.owner = owner;
        enabled = flag;
    }
    
    @Override
    protected void doRun() {
        SipService.pjService.setEchoCancellation(enabled);
    }
}
