/*
 * Click handler that finishes the owning EditDoctorInfoActivity; it does no saving and shows no
 * dialog.
 */
package com.zenvator.doctor.ui.center;

import android.view.View;

class EditDoctorInfoCloseListener implements View.OnClickListener {
    final EditDoctorInfoActivity activity;

    EditDoctorInfoCloseListener(EditDoctorInfoActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
