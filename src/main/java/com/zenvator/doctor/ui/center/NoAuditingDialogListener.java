/*
 * Handles the button of the single-button dialog that ServiceSettingHandler shows for status "0"
 * or "8"; a tap finishes the settings screen and dismisses the dialog.
 */
package com.zenvator.doctor.ui.center;

import android.view.View;

class NoAuditingDialogListener implements View.OnClickListener {
    final ServiceSettingHandler handler;

    NoAuditingDialogListener(ServiceSettingHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        handler.activity.finish();
        handler.activity.dismissDialog();
    }
}
