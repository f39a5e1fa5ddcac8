/*
 * Handles the cancel button of the two-button dialog that ServiceSettingHandler shows for status
 * "9". Besides closing the dialog, it also finishes the settings screen.
 */
package com.zenvator.doctor.ui.center;

import android.view.View;

class NoCertificationDialogListener implements View.OnClickListener {
    final ServiceSettingHandler handler;

    NoCertificationDialogListener(ServiceSettingHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        handler.activity.finish();
        handler.activity.dismissDialog();
    }
}
