/*
 * Ends one call with the given status code. It calls pjService's forced hangup and then its
 * regular hangup, and returns only the regular hangup's result.
 */
package com.altara.phone.service;

class HangupCallTask extends SipService.ReturnRunnable {
    final int callId;
    final int statusCode;
    final SipService service;
    
    HangupCallTask(SipService service, int callId, int statusCode) {
        super(service);
        this.service = service;
        this.callId = callId;
        this.statusCode = statusCode;
    }
    
    @Override
    protected Object runWithReturn() {
        // The forced hangup's return value is discarded; the caller sees only callHangup's result.
        SipService.pjService.callForceHangup(callId, statusCode);
        return SipService.pjService.callHangup(callId, statusCode);
    }
}
