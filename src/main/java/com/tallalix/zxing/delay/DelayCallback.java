package com.tallalix.zxing.delay;

/** Told when a DelayedTask's wait is over. */
public interface DelayCallback {
	void onDelayFinished();
}
