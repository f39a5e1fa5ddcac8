/*
 * Click handler for the confirm button of the status "9" dialog in ConsultCalendarHandler. It
 * opens ProfessionalCertificationActivity, finishes the calendar activity and dismisses its
 * dialog.
 */
package com.zenvator.doctor.ui.center;

import android.content.Intent;
import android.view.View;

import com.zenvator.doctor.ui.register.ProfessionalCertificationActivity;

class CertificationDialogListener implements View.OnClickListener {
    final ConsultCalendarHandler handler;

    CertificationDialogListener(ConsultCalendarHandler consultCalendarHandler) {
        this.handler = consultCalendarHandler;
    }

    @Override
    public void onClick(View v) {
        //跳转到专业认证页面
        Intent intent = new Intent(handler.calendarActivity.context, ProfessionalCertificationActivity.class);
        // The launching screen is identified under the "from" key with the fixed value
        // "CenterFragment", not with the calendar activity's own name.
        intent.putExtra("from", "CenterFragment");
        handler.calendarActivity.startActivity(intent);
        handler.calendarActivity.finish();
        handler.calendarActivity.dismissDialog();
    }
}
