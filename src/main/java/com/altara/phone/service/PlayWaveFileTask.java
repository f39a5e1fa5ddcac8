package com.altara.phone.service;

class PlayWaveFileTask extends SipService.SipRunnable {
    final SipServiceDispatcher owner;
    final String fileName;
    final int loop;
    final int slotId;
    
    PlayWaveFileTask(SipServiceDispatcher owner, String s, int i, int j) {
        super();
        this.owner = owner;
        fileName = s;
        loop = i;
        slotId = j;
    }
    
    @Override
    protected void doRun() {
        SipService.pjService.playWaveFile(fileName, loop, slotId);
    }
}
