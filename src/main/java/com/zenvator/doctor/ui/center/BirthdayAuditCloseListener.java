/*
 * Handles the single button of the audit-failure dialog that EditBirthdayInfoHandler raises: it
 * dismisses the dialog, then finishes the birthday-editing activity.
 */
package com.zenvator.doctor.ui.center;

import android.view.View;

class BirthdayAuditCloseListener implements View.OnClickListener {
    final EditBirthdayInfoHandler android;

    BirthdayAuditCloseListener(EditBirthdayInfoHandler handler) {
        android = handler;
    }

    public void onClick(View v) {
        android.activity.dismissDialog();
        android.activity.finish();
    }
}
