/*
 * Handles result messages for MZCalendarActivity on the thread whose Looper created it: what 1005
 * passes the payload's text to updateCalendar, and 1006 shows it as a short toast.
 */
package com.zenvator.doctor.ui.consult;

import android.os.Handler;
import android.os.Message;

/**
 * 日历模块通用Handler
 */
class CalendarHandler extends Handler {

	final MZCalendarActivity activity;

	CalendarHandler(MZCalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 1005:
				activity.updateCalendar(msg.obj.toString());
				break;
			case 1006:
				activity.playShortToast(msg.obj.toString());
				break;
			default:
				break;
		}
		// Runs for every message, unknown codes included, so the progress dialog closes once any
		// reply arrives.
		activity.dismissProgressDialog();
	}
}
