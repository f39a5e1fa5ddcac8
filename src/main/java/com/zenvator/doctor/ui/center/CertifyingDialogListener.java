/*
 * Click handler for the single button of the status "10" dialog in ConsultCalendarHandler. It
 * finishes the calendar activity and then dismisses its dialog.
 */
package com.zenvator.doctor.ui.center;

import android.view.View;

class CertifyingDialogListener implements View.OnClickListener {
    final ConsultCalendarHandler handler;

    CertifyingDialogListener(ConsultCalendarHandler consultCalendarHandler) {
        this.handler = consultCalendarHandler;
    }

    @Override
    public void onClick(View v) {
        //知道认证状态之后，直接关闭消息页面
        handler.calendarActivity.finish();
        handler.calendarActivity.dismissDialog();
    }
}
