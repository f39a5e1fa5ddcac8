/*
 * Stores a presence status on the service and then publishes it, with a note and an expiry,
 * through pjService.
 */
package com.altara.phone.service;

import com.altara.phone.api.SipManager;

class SetPresenceTask extends SipService.SipRunnable {
    
    final int statusIndex;
    final String note;
    final long expiry;
    final SipServiceDispatcher owner;
    
    SetPresenceTask(final SipServiceDispatcher owner, final int statusIndex, final String note, final long expiry) {
        super();
        this.owner = owner;
        this.statusIndex = statusIndex;
        this.note = note;
        this.expiry = expiry;
    }
    
    @Override
    protected void doRun() {
        // statusIndex is an ordinal into PresenceStatus.values(); an out-of-range index throws
        // before anything is stored or published.
        owner.service.presence = SipManager.PresenceStatus.values()[statusIndex];
        SipService.pjService.setPresence(owner.service.presence, note, expiry);
    }
}
