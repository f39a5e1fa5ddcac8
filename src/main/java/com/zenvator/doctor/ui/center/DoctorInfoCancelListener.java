/*
 * Click handler that closes the owning EditDoctorInfoActivity by finishing it, with no dialog or
 * request first.
 */
package com.zenvator.doctor.ui.center;

import android.view.View;

class DoctorInfoCancelListener implements View.OnClickListener {
    final EditDoctorInfoActivity activity;

    DoctorInfoCancelListener(EditDoctorInfoActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
