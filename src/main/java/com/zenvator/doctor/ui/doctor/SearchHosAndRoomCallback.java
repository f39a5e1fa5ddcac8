/*
 * Routes the hospital-search reply: the text of 1005 goes to onHospitalsLoaded and the text of
 * 1006 is shown as a toast. The progress dialog is dismissed before each of those branches and
 * again for every message, and msg.obj must be non-null for both codes.
 */
package com.zenvator.doctor.ui.doctor;

import android.os.Handler;
import android.os.Message;

/**
 * Handler callback for SearchHosAndRoomActivity results.
 */
class SearchHosAndRoomCallback implements Handler.Callback {
    final SearchHosAndRoomActivity activity;

    SearchHosAndRoomCallback(SearchHosAndRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1005:
                activity.dismissProgressDialog();
                activity.onHospitalsLoaded(msg.obj.toString());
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
