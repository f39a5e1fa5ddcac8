/*
 * Applies a time picked in the dialog to AddMzActivity's hour, minute and hasTimeSet fields, then
 * asks the activity's checkTime to validate it and restores the earlier values if validation
 * fails.
 */
package com.zenvator.doctor.ui.consult;

import com.zenvator.doctor.widget.OnTimeSetListener;

/**
 * AddMzActivity时间控件点击
 */
class AddMzDatePickerListener implements OnTimeSetListener {
	final AddMzActivity activity;

	AddMzDatePickerListener(AddMzActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTimeSet(int hour, int minute) {
		String hourBefore = activity.hour;
		String minuteBefore = activity.minute;
		boolean hasTimeSetBefore = activity.hasTimeSet;

		activity.hour = hour + "";
		// Minutes are zero-padded to two digits, e.g. 5 becomes "05" while 15 stays "15"; hours
		// are never padded.
		if (minute < 10) {
			activity.minute = "0" + minute;
		} else {
			activity.minute = minute + "";
		}
		activity.hasTimeSet = true;
		// checkTime runs after the fields are written, so it sees the new values; on false all
		// three fields go back to the snapshot taken above.
		if (!activity.checkTime(hour, minute, true)) {
			activity.hour = hourBefore;
			activity.minute = minuteBefore;
			activity.hasTimeSet = hasTimeSetBefore;
		}
	}
}
