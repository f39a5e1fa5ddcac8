package com.altara.phone.service;

class SetRxLevelTask extends SipService.SipRunnable {
    final SipServiceDispatcher owner;
    final int slotId;
    final float level;
    
    SetRxLevelTask(SipServiceDispatcher owner, int i, float f) {
        super();
        this.owner = owner;
        slotId = i;
        level = f;
    }
    
    @Override
    protected void doRun() {
        if (SipService.pjService != null)
            SipService.pjService.confAdjustRxLevel(slotId, level);
    }
}
