/*
 * Stores the text sent back on 1005 in the activity's doctorImid field, or toasts the message text
 * on 1006; either way the progress dialog is closed, and other what codes are ignored.
 */
package com.zenvator.doctor.ui.contacts;

import android.os.Handler;
import android.os.Message;

class DoctorInfoTextHandler extends Handler {
    final DoctorInfoActivity activity;

    DoctorInfoTextHandler(DoctorInfoActivity doctorInfoActivity) {
        activity = doctorInfoActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1005:
                activity.dismissProgressDialog();
                activity.doctorImid = msg.obj.toString();
                break;
            case 1006:
                activity.playShortToast(msg.obj.toString());
                activity.dismissProgressDialog();
                break;
        }
    }
}
