/*
 * Runs the logo screen's initAppArgs off the main thread; ScreenLogoStatusHandler starts it for
 * approved accounts.
 */
package com.altara.phone.ui;

class InitAppArgsThread extends Thread {
    final ScreenLogoStatusHandler handler;

    InitAppArgsThread(ScreenLogoStatusHandler screenLogoStatusHandler) {
        handler = screenLogoStatusHandler;
    }

    @Override
    public void run() {
        this.handler.screenLogo.initAppArgs();
    }
}
