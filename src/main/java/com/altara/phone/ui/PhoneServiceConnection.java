/*
 * Binds the application to the SIP service: on connection the binder is wrapped in an ISipService
 * proxy and stored on the application. Disconnection leaves the stored proxy as it was.
 */
package com.altara.phone.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.altara.phone.api.ISipService;

class PhoneServiceConnection implements ServiceConnection {
    final PhoneApplication application;

    PhoneServiceConnection(PhoneApplication application) {
        this.application = application;
    }

    public void onServiceConnected(ComponentName name, IBinder binder) {
        application.service = ISipService.Stub.asInterface(binder);
    }

    public void onServiceDisconnected(ComponentName name) {
    }
}
