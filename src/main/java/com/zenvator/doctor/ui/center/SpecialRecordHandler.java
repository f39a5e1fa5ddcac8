/*
 * Handles a page of special medical records: 1103 parses the text and advances page, and 1104
 * toasts it.
 */
package com.zenvator.doctor.ui.center;

import android.os.Handler;
import android.os.Message;

class SpecialRecordHandler extends Handler {
    final SpecialMedicalRecordActivity activity;

    SpecialRecordHandler(SpecialMedicalRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1103:
                activity.parseRecords(msg.obj.toString());
                activity.page++;
                break;
            case 1104:
                activity.playShortToast(msg.obj.toString());
                break;
        }

        // Runs after every message, so the progress dialog closes and the list can trigger the
        // next load even after a failure.
        activity.dismissProgressDialog();
        activity.listView.resetLoadTrigger();
    }
}
