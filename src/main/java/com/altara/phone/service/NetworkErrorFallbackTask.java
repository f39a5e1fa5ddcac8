/*
 * Shows the network tip toast and then calls the service's callSystemPhone. It is the fallback
 * MakeCallTask schedules when a call fails without a network.
 */
package com.altara.phone.service;

import android.widget.Toast;

import com.zenvator.doctor.R;

class NetworkErrorFallbackTask extends SipService.SipRunnable {
    final SipServiceDispatcher owner;
    
    NetworkErrorFallbackTask(SipServiceDispatcher owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public void doRun() {
        Toast.makeText(owner.service, R.string.tip_network, Toast.LENGTH_LONG).show();
        owner.service.callSystemPhone();
    }
}
