/*
 * Shows patient details on the group-consultation screen. On code 1054 it closes the progress
 * dialog and passes the payload to showPatientInfo. Any other code is ignored and leaves the
 * dialog open.
 */
package com.zenvator.doctor.ui.consult;

import android.os.Handler;
import android.os.Message;

class GroupConsultResultHandler extends Handler {
    final GroupConsultActivity activity;

    GroupConsultResultHandler(GroupConsultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1054:
                activity.dismissProgressDialog();
                activity.showPatientInfo(msg.obj);
                break;
            default:
                break;
        }
    }
}
