/*
 * Binds the home screen to the SIP service. On connect it stores the service interface, places the
 * pending call held in mDeid and closes the screen, then refreshes the notification target. On
 * disconnect it clears the reference.
 */
package com.altara.phone.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import com.altara.phone.api.ISipService;

class SipHomeServiceConnection implements ServiceConnection {
    final SipHome home;

    SipHomeServiceConnection(SipHome home) {
        this.home = home;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        this.home.service = ISipService.Stub.asInterface(service);
        if (!TextUtils.isEmpty(this.home.mDeid)) {
            this.home.placeCallWithOption(this.home.mDeid);
            // mDeid is emptied so a later reconnect does not call the same target again.
            this.home.mDeid = "";
            this.home.finish();
        }
        this.home.setTargetNotifa();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        this.home.service = null;
    }
}
