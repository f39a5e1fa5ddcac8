/*
 * Button handler for the not-yet-reviewed notice: it finishes the schedule screen that owns the
 * ScheduleHandler, then closes the dialog.
 */
package com.zenvator.doctor.ui.center;

import android.view.View;

/**
 * 未审核提示确认点击
 *
 */
class NoAuditingClickListener implements View.OnClickListener {
	final ScheduleHandler handler;

    NoAuditingClickListener(ScheduleHandler doctorScheduleHandler) {
        this.handler = doctorScheduleHandler;
    }

	@Override
	public void onClick(View v) {
		handler.activity.finish();
		handler.activity.dismissDialog();
	}

}
