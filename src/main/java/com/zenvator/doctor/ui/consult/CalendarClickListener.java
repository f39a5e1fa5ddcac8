/*
 * Forwards every click on the view it is attached to to MZCalendarActivity.scrollToTop, passing
 * the clicked view along.
 */
package com.zenvator.doctor.ui.consult;

import android.view.View;

/**
 * MZCalendarActivity点击事件
 */
class CalendarClickListener implements View.OnClickListener {
	final MZCalendarActivity activity;

	CalendarClickListener(MZCalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.scrollToTop(v);
	}
}
