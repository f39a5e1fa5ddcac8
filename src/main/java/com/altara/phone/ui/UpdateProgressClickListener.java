/*
 * Handles the update button of the update prompt. It creates a horizontal progress dialog on the
 * home screen, stores it where SipHomeUpdateCallback reads it, shows it and starts the package
 * download.
 */
package com.altara.phone.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.zenvator.doctor.R;

class UpdateProgressClickListener implements DialogInterface.OnClickListener {
    final SipHomeUpdateCallback callback;

    UpdateProgressClickListener(SipHomeUpdateCallback sipHomeUpdateCallback) {
        this.callback = sipHomeUpdateCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // Each click builds a new dialog in place of any earlier one, and the callback updates and
        // dismisses whichever one is stored.
        this.callback.home.updateProgressDialog = new ProgressDialog(this.callback.home);
        this.callback.home.updateProgressDialog.setMessage(this.callback.home.getText(R.string.dialog_downloading_msg));
        this.callback.home.updateProgressDialog.setIndeterminate(false);
        this.callback.home.updateProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The maximum of 100 matches the percent values that downloadProgressChanged passes
        // straight to setProgress.
        this.callback.home.updateProgressDialog.setMax(100);
        this.callback.home.updateProgressDialog.setProgress(0);
        this.callback.home.updateProgressDialog.show();
        // The dialog is shown before the download starts, because the callback ignores progress
        // events while no dialog is showing.
        this.callback.home.updateMan.downloadPackage();
    }
}
