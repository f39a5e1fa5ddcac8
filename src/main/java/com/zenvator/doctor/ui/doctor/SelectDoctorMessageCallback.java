/*
 * Handles the friend-list reply: the text of 1005 goes to parseFriends and the text of 1006 is
 * shown as a toast. The progress dialog is dismissed before either branch and once more afterwards
 * for every message, so msg.obj must be non-null for both codes.
 */
package com.zenvator.doctor.ui.doctor;

import android.os.Handler;
import android.os.Message;

/**
 * Handler callback for SelectDoctorActivity results.
 */
class SelectDoctorMessageCallback implements Handler.Callback {
    final SelectDoctorActivity activity;

    SelectDoctorMessageCallback(SelectDoctorActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1005:
                activity.dismissProgressDialog();
                activity.parseFriends(msg.obj.toString());
                break;
            case 1006:
                activity.dismissProgressDialog();
                activity.playShortToast(msg.obj.toString());
                break;
            default:
                break;
        }
        activity.dismissProgressDialog();
        return false;
    }
}
