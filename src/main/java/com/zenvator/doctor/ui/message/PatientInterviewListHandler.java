/*
 * Counterpart of the fragment's handler for the patient interview screen: code 1005 passes the
 * reply text to saveInterviewFromJson, code 1006 shows it as a toast.
 */
package com.zenvator.doctor.ui.message;

import android.os.Handler;
import android.os.Message;

class PatientInterviewListHandler extends Handler {
    final PatientInterviewListActivity activity;

    PatientInterviewListHandler(PatientInterviewListActivity patientInterviewListActivity) {
        this.activity = patientInterviewListActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1005:
                this.activity.saveInterviewFromJson(msg.obj.toString());
                break;
            case 1006:
                this.activity.playShortToast(msg.obj.toString());
                break;
        }
        // Cleanup runs after every message, including unknown codes, so the dialog and refresh
        // indicator never stay up.
        this.activity.dismissProgressDialog();
        this.activity.listView.finishRefreshNow();
    }
}
