/*
 * Starts a recording in pjService between the source and sink slots given at construction, when
 * the SIP runnable runs.
 */
package com.altara.phone.service;

class StartRecordingTask extends SipService.SipRunnable {
    final SipServiceDispatcher owner;
    final int sourceSlot;
    final int sinkSlot;
    
    StartRecordingTask(SipServiceDispatcher owner, int sourceSlot, int sinkSlot) {
        super();
        this.owner = owner;
        this.sourceSlot = sourceSlot;
        this.sinkSlot = sinkSlot;
    }
    
    @Override
    protected void doRun() {
        SipService.pjService.startRecording(sourceSlot, sinkSlot);
    }
}
