/*
 * Marks one call's ZRTP SAS as verified in pjService. The ZRTP receiver then refreshes that call's
 * ZRTP info, so the info shows the new verified state.
 */
package com.altara.phone.service;

class ZrtpSasVerifiedTask extends SipService.SipRunnable {
    
    final int callId;
    final SipServiceDispatcher owner;
    ZrtpSasVerifiedTask(final SipServiceDispatcher owner, final int callId) {
        super();
        this.owner = owner;
        this.callId = callId;
    }
    
    @Override
    protected void doRun() {
        SipService.pjService.zrtpSASVerified(callId);
        SipService.pjService.zrtpReceiver.updateZrtpInfos(callId);
    }
    
}
