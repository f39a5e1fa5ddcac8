package com.zenvator.doctor;

/**
 * Shows the home tabs' news dots on the UI thread.
 */
class HomeDotsRunnable implements Runnable {
	final MobileMedicalHomeActivity home;

	HomeDotsRunnable(MobileMedicalHomeActivity home) {
		this.home = home;
	}

	@Override
	public void run() {
		home.showNewsDots();
	}
}
