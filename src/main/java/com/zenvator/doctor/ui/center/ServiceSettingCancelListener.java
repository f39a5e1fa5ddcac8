/*
 * Click handler that dismisses the dialog on the settings screen and then finishes the screen, in
 * that order.
 */
package com.zenvator.doctor.ui.center;

import android.view.View;

class ServiceSettingCancelListener implements View.OnClickListener {
    final ServiceSettingActivity activity;

    ServiceSettingCancelListener(ServiceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialog();
        activity.finish();
    }
}
