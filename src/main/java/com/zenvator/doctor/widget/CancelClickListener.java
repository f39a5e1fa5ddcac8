/*
 * Negative-button handler for the date dialog: dismisses it and clears DatePickerHelper.isShowing
 * so that a new dialog can be created.
 */
package com.zenvator.doctor.widget;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    CancelClickListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        DatePickerHelper.isShowing = false;
    }

}
