package com.altara.phone.service;

class StartRecordingTask extends SipService.SipRunnable {
    final SipServiceDispatcher owner;
    final int sourceSlot;
    final int sinkSlot;
    
    StartRecordingTask(SipServiceDispatcher owner, int i, int j) {
        super();
        this.owner = owner;
        sourceSlot = i;
        sinkSlot = j;
    }
    
    @Override
    protected void doRun() {
        SipService.pjService.startRecording(sourceSlot, sinkSlot);
    }
}
