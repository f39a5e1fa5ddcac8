/*
 * Adapts an AsyncAction to Runnable; run calls the owner's performRequest on the new thread that
 * startAsync starts.
 */
package com.zenvator.doctor.net;

class AsyncRunnable implements Runnable {
    final AsyncAction owner;

    AsyncRunnable(AsyncAction owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.performRequest();
    }
}
