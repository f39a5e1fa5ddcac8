/*
 * Handles the doctor-search reply: the text of 1005 goes to parseSearchDoctors, the text of 1006
 * is shown as a toast, and other codes are ignored. Unlike the sibling callbacks, the progress
 * dialog is dismissed only after the branch runs.
 */
package com.zenvator.doctor.ui.doctor;

import android.os.Handler;
import android.os.Message;

/**
 * Handler callback passing the result text of message 1005 to the activity.
 */
class SelectDoctorRefreshCallback implements Handler.Callback {
    final SelectDoctorActivity activity;

    SelectDoctorRefreshCallback(SelectDoctorActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1005:
                activity.parseSearchDoctors(msg.obj.toString());
                break;
            case 1006:
                activity.playShortToast(msg.obj.toString());
                break;
            default:
                break;
        }
        activity.dismissProgressDialog();
        return false;
    }
}
