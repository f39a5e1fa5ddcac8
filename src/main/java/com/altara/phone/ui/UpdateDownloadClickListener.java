/*
 * Dialog button handler that starts the update package download again through the home screen's
 * update manager; it opens no progress dialog.
 */
package com.altara.phone.ui;

import android.content.DialogInterface;

class UpdateDownloadClickListener implements DialogInterface.OnClickListener {
    final SipHomeUpdateCallback callback;

    UpdateDownloadClickListener(SipHomeUpdateCallback sipHomeUpdateCallback) {
        this.callback = sipHomeUpdateCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.callback.home.updateMan.downloadPackage();
    }
}
