/*
 * Plays a wave file when the SIP runnable runs, passing the file name, loop value and slot id
 * unchanged to pjService.playWaveFile.
 */
package com.altara.phone.service;

class PlayWaveFileTask extends SipService.SipRunnable {
    final SipServiceDispatcher owner;
    final String fileName;
    final int loop;
    final int slotId;
    
    PlayWaveFileTask(SipServiceDispatcher owner, String fileName, int loop, int slotId) {
        super();
        this.owner = owner;
        this.fileName = fileName;
        this.loop = loop;
        this.slotId = slotId;
    }
    
    @Override
    protected void doRun() {
        SipService.pjService.playWaveFile(fileName, loop, slotId);
    }
}
