/*
 * Click handler for the single button of a dialog that ServiceSettingHandler shows; it closes the
 * service settings screen and its dialog.
 */
package com.zenvator.doctor.ui.center;

import android.view.View;

class CertificatingDialogListener implements View.OnClickListener {
    final ServiceSettingHandler handler;

    CertificatingDialogListener(ServiceSettingHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        handler.activity.finish();
        handler.activity.dismissDialog();
    }
}
