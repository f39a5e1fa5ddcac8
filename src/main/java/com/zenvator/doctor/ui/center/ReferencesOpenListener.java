/*
 * Click handler on the service settings screen that opens ReferencesSettingActivity with no
 * extras, leaving the settings screen open beneath it.
 */
package com.zenvator.doctor.ui.center;

import android.content.Intent;
import android.view.View;

class ReferencesOpenListener implements View.OnClickListener {
    final ServiceSettingActivity activity;

    ReferencesOpenListener(ServiceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, ReferencesSettingActivity.class);
        activity.startActivity(intent);
    }
}
