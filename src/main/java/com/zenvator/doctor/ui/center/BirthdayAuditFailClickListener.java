/*
 * Handles the button of the audit-failure dialog that BirthdayStatusReceiver shows: it dismisses
 * that dialog, then finishes the receiver's activity.
 */
package com.zenvator.doctor.ui.center;

import android.view.View;

class BirthdayAuditFailClickListener implements View.OnClickListener {
    final BirthdayStatusReceiver android;

    BirthdayAuditFailClickListener(BirthdayStatusReceiver receiver) {
        android = receiver;
    }

    public void onClick(View v) {
        android.activity.dismissDialog();
        android.activity.finish();
    }
}
