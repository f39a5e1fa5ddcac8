/*
 * Stops the pjService recording identified by recorderId when the SIP runnable runs.
 */
package com.altara.phone.service;

class StopRecordingTask extends SipService.SipRunnable {
    final SipServiceDispatcher owner;
    final int recorderId;
    
    StopRecordingTask(SipServiceDispatcher owner, int recorderId) {
        super();
        this.owner = owner;
        this.recorderId = recorderId;
    }
    
    @Override
    protected void doRun() {
        SipService.pjService.stopRecording(recorderId);
    }
}
