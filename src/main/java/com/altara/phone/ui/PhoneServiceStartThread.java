/*
 * Named thread that starts the application's service intent off the calling thread; serviceIntent
 * must be set before start().
 */
package com.altara.phone.ui;

class PhoneServiceStartThread extends Thread {
    final PhoneApplication application;

    PhoneServiceStartThread(PhoneApplication application, String name) {
        super(name);
        this.application = application;
    }

    public void run() {
        application.startService(application.serviceIntent);
    }
}
