/*
 * Background thread that builds the SIP service intent, names the home activity as its
 * outgoing-call activity, stores the intent on the home screen and starts the service.
 */
package com.altara.phone.ui;

import android.content.ComponentName;
import android.content.Intent;

class StartSipServiceThread extends Thread {
    StartSipServiceThread(SipHome home, String string) {
        super(string);
        this.home = home;
    }

    final SipHome home;

    @Override
    public void run() {
        // Kept on home as serviceIntent, so the same intent stays reachable after this thread
        // ends.
        this.home.serviceIntent = new Intent("com.altara.phone.doctor.service.SipService");
        this.home.serviceIntent.putExtra("outgoing_activity", new ComponentName(this.home, SipHome.class));
        // 启动service
        this.home.startService(this.home.serviceIntent);
    }
}
