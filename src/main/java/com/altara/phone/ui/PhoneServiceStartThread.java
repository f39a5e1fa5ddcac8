package com.altara.phone.ui;

class PhoneServiceStartThread extends Thread {
    final PhoneApplication application;

    PhoneServiceStartThread(PhoneApplication phoneapplication, String s) {
        super(s);
        application = phoneapplication;
    }

    public void run() {
        // startService runs on this named thread, not the caller's.
        application.startService(application.serviceIntent);
    }
}
