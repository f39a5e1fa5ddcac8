/*
 * Asks the shared pjService for one call's receive and transmit levels and returns its result
 * unchanged as the task's value.
 */
package com.altara.phone.service;

class GetRxTxLevelTask extends SipService.ReturnRunnable {
    final int callId;
    final SipServiceDispatcher owner; 
    GetRxTxLevelTask(SipServiceDispatcher owner, int callId) {
        super(owner.service);
        this.owner = owner;
        this.callId = callId;
    }
    
    @Override
    protected Object runWithReturn() {
        return SipService.pjService.getRxTxLevel(callId);
    }
}
