/*
 * Thread that calls startService with the ScreenLogo's serviceIntent, which must be set before
 * start().
 */
package com.altara.phone.ui;

class SipServiceStartThread extends Thread {
	final ScreenLogo screenLogo;

	SipServiceStartThread(ScreenLogo logo, String name) {
		super(name);
		screenLogo = logo;
	}

	@Override
	public void run() {
		screenLogo.startService(screenLogo.serviceIntent);

	}
}
