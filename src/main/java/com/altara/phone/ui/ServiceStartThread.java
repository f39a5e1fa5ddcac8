/*
 * Named thread that starts the NewLoginImThread's service intent through that thread's context,
 * off the calling thread.
 */
package com.altara.phone.ui;

class ServiceStartThread extends Thread {
    final NewLoginImThread thread;

    ServiceStartThread(NewLoginImThread thread, String name) {
        super(name);
        this.thread = thread;
    }

    public void run() {
    	thread.mContext.startService(thread.serviceIntent);
    }
}
