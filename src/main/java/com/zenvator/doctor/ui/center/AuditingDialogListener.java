/*
 * Click handler for the single button of the dialog ConsultCalendarHandler shows for statuses "0"
 * and "8". It finishes the calendar activity and then dismisses its dialog.
 */
package com.zenvator.doctor.ui.center;

import android.view.View;

class AuditingDialogListener implements View.OnClickListener {
    final ConsultCalendarHandler handler;

    AuditingDialogListener(ConsultCalendarHandler consultCalendarHandler) {
        this.handler = consultCalendarHandler;
    }

    @Override
    public void onClick(View v) {
        //关闭当前页面和对话框
        handler.calendarActivity.finish();
        handler.calendarActivity.dismissDialog();
    }
}
