package com.altara.phone.ui.incall;

/** Gives the call card the size of the received video. */
interface OnCallActionListener {
	int[] getRxVideoPhoneSize(int callId);
}
