/*
 * Calls the service's setAccountRegistration for one profile and account id, with the third
 * argument fixed to false, inside a SIP runnable.
 */
package com.altara.phone.service;

import com.altara.phone.api.SipProfile;

class SetAccountRegistrationTask extends SipService.SipRunnable {
    final SipProfile profile;
    final int accountId;
    final SipServiceDispatcher owner;
    
    SetAccountRegistrationTask(SipServiceDispatcher owner, SipProfile profile, int accountId) {
        super();
        this.owner = owner;
        this.profile = profile;
        this.accountId = accountId;
    }
    
    @Override
    public void doRun() {
        owner.service.setAccountRegistration(profile, accountId, false);
    }
    
}
