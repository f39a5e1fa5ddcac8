/*
 * Click handler for the save button that passes control to the activity's confirmExit(); it does
 * no saving itself.
 */
package com.zenvator.doctor.ui.center;

import android.view.View;

class ServiceSettingSaveListener implements View.OnClickListener {
    final ServiceSettingActivity activity;

    ServiceSettingSaveListener(ServiceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmExit();
    }
}
