/*
 * Receives update-check and download events for the home screen. When an update exists it shows a
 * confirm dialog whose buttons either start the download with a progress dialog or record the
 * current hour for later. Progress and completion events drive that progress dialog. Success hands
 * over to updateMan.update, and failure offers a retry.
 */
package com.altara.phone.ui;

import com.altara.phone.utils.DialogHelper;
import com.altara.phone.utils.UpdateUtils.UpdateCallback;
import com.zenvator.doctor.R;

class SipHomeUpdateCallback implements UpdateCallback {
    final SipHome home;

    SipHomeUpdateCallback(SipHome home) {
        this.home = home;
    }

    @Override
    public void checkUpdateCompleted(Boolean hasUpdates, CharSequence updateMessage) {
        if (hasUpdates) {
            // The message is built from the first message text, then the update notes, then the
            // second text.
            DialogHelper.Confirm(this.home, this.home.getText(R.string.dialog_update_title), this.home.getText(R.string.dialog_update_msg).toString()
                    + updateMessage + this.home.getText(R.string.dialog_update_msg2).toString(), this.home.getText(R.string.dialog_update_btnupdate),
                    new UpdateProgressClickListener(this), this.home.getText(R.string.dialog_update_btnnext), new UpdateLaterClickListener(this));
        }
    }

    @Override
    public void downloadCompleted(Boolean succeed, CharSequence message) {
        // The progress dialog is closed after both success and failure, and only if it is still
        // showing.
        if (this.home.updateProgressDialog != null && this.home.updateProgressDialog.isShowing()) {
            this.home.updateProgressDialog.dismiss();
        }

        if (succeed) {
            this.home.updateMan.update();
        } else {
            // 下载失败,提示下载失败的提示语
            DialogHelper.Confirm(this.home, R.string.dialog_error_title, R.string.dialog_downfailed_msg, R.string.dialog_downfailed_btnnext,
                    new UpdateDownloadClickListener(this), R.string.dialog_downfailed_btnnext, null);
        }

    }

    @Override
    public void downloadCanceled() {

    }

    @Override
    public void downloadProgressChanged(int percent) {
        // percent goes to a dialog whose maximum UpdateProgressClickListener sets to 100; events
        // are ignored while no dialog is showing.
        if (this.home.updateProgressDialog != null && this.home.updateProgressDialog.isShowing()) {
            this.home.updateProgressDialog.setProgress(percent);
        }
    }
}
