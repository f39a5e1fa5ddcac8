package com.altara.phone.service;

class StopRecordingTask extends SipService.SipRunnable {
    final SipServiceDispatcher owner;
    final int recorderId;
    
    StopRecordingTask(SipServiceDispatcher owner, int i) {
        super();
        this.owner = owner;
        recorderId = i;
    }
    
    @Override
    protected void doRun() {
        SipService.pjService.stopRecording(recorderId);
    }
}
