package com.altara.phone.ui;

class ServiceStartThread extends Thread {
    final NewLoginImThread thread;

    ServiceStartThread(NewLoginImThread newloginimthread, String s) {
        super(s);
        thread = newloginimthread;
    }

    /**
     * Starts the service on this named thread rather than the caller's.
     */
    public void run() {
    	thread.mContext.startService(thread.serviceIntent);
    }
}
