/*
 * Click handler for the dismiss button of the status "9" dialog; it finishes the calendar activity
 * and then dismisses its dialog.
 */
package com.zenvator.doctor.ui.center;

import android.view.View;

class FinishDialogListener implements View.OnClickListener {
    final ConsultCalendarHandler handler;

    FinishDialogListener(ConsultCalendarHandler consultCalendarHandler) {
        this.handler = consultCalendarHandler;
    }

    @Override
    public void onClick(View v) {
        handler.calendarActivity.finish();
        handler.calendarActivity.dismissDialog();
    }
}
