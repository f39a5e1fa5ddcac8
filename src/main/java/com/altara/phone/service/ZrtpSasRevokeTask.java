/*
 * Revokes the ZRTP SAS verification for one call in pjService. The ZRTP receiver then refreshes
 * that call's ZRTP info, so the info reflects the revocation.
 */
package com.altara.phone.service;

class ZrtpSasRevokeTask extends SipService.SipRunnable {
    final int callId;
    final SipServiceDispatcher owner;
    ZrtpSasRevokeTask(final SipServiceDispatcher owner, final int callId) {
        super();
        this.owner = owner;
        this.callId = callId;
    }
    
    @Override
    protected void doRun() {
        SipService.pjService.zrtpSASRevoke(callId);
        SipService.pjService.zrtpReceiver.updateZrtpInfos(callId);
    }
}
