/*
 * Closes StairCompleteDoctorInfoActivity when its close view is clicked, doing exactly what the
 * back listener does.
 */
package com.zenvator.doctor.ui.register;

import android.view.View;

class StairCompleteCloseClickListener implements View.OnClickListener {

    /** 外类 */
    final StairCompleteDoctorInfoActivity activity;

    StairCompleteCloseClickListener(StairCompleteDoctorInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
