/*
 * Passes a level for one conference slot to pjService.confAdjustRxLevel, and does nothing when
 * pjService is null.
 */
package com.altara.phone.service;

class SetRxLevelTask extends SipService.SipRunnable {
    final SipServiceDispatcher owner;
    final int slotId;
    final float level;
    
    SetRxLevelTask(SipServiceDispatcher owner, int slotId, float level) {
        super();
        this.owner = owner;
        this.slotId = slotId;
        this.level = level;
    }
    
    @Override
    protected void doRun() {
        if (SipService.pjService != null)
            SipService.pjService.confAdjustRxLevel(slotId, level);
    }
}
