/*
 * Calls the service's reAddAllAccounts from inside a SIP runnable, with no arguments or result.
 */
package com.altara.phone.service;

class ReAddAccountsTask extends SipService.SipRunnable {
    final SipServiceDispatcher owner;
    
    ReAddAccountsTask(SipServiceDispatcher owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public void doRun() {
        owner.service.reAddAllAccounts();
    }
}
