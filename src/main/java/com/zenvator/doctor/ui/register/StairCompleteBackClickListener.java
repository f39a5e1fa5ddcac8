/*
 * Closes StairCompleteDoctorInfoActivity when its back view is clicked, without any checks or
 * saving.
 */
package com.zenvator.doctor.ui.register;

import android.view.View;

class StairCompleteBackClickListener implements View.OnClickListener {

    /** 外类 */
    final StairCompleteDoctorInfoActivity activity;

    StairCompleteBackClickListener(StairCompleteDoctorInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
