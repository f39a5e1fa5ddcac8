/*
 * Handles the confirm button of the two-button dialog that ServiceSettingHandler shows for status
 * "9". It opens the professional certification screen, then closes the service settings screen and
 * its dialog.
 */
package com.zenvator.doctor.ui.center;

import android.content.Intent;
import android.view.View;

import com.zenvator.doctor.ui.register.ProfessionalCertificationActivity;

class GoCertificationListener implements View.OnClickListener {
    final ServiceSettingHandler handler;

    GoCertificationListener(ServiceSettingHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(handler.activity.context, ProfessionalCertificationActivity.class);
        intent.putExtra("from", "CenterFragment");
        handler.activity.startActivity(intent);

        // The new screen is started before finish(), so the settings screen is closed only after
        // the launch is requested.
        handler.activity.finish();
        handler.activity.dismissDialog();
    }
}
