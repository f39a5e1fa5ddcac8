/*
 * Shows a long toast with the local_cscall_is_inuse string on the service context when the SIP
 * runnable runs.
 */
package com.altara.phone.service;

import android.widget.Toast;

import com.zenvator.doctor.R;

class ShowCallInUseToastTask extends SipService.SipRunnable {
    final SipServiceDispatcher owner;
    
    ShowCallInUseToastTask(SipServiceDispatcher owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public void doRun() {
        Toast.makeText(owner.service, R.string.local_cscall_is_inuse, Toast.LENGTH_LONG).show();
    }
}
