package com.altara.phone.ui.incall;

/** Opens the camera for a video call, or closes it when video is off. */
class DisplayVideoRunnable implements Runnable {
	final InCallActivity activity;
	final boolean display;

	DisplayVideoRunnable(InCallActivity activity, boolean display) {
		this.activity = activity;
		this.display = display;
	}

	@Override
	public void run() {
		if (display) {
			activity.openCamera();
		} else {
			activity.closeCamera();
		}
	}
}
