/*
 * Passes the text of a 1005 reply to onRoomsLoaded; any other message, errors included, only
 * dismisses the progress dialog.
 */
package com.zenvator.doctor.ui.doctor;

import android.os.Handler;
import android.os.Message;

class SearchHosAndRoomResultCallback implements Handler.Callback {
    final SearchHosAndRoomActivity activity;

    SearchHosAndRoomResultCallback(SearchHosAndRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1005) {
            activity.onRoomsLoaded(msg.obj.toString());
        }
        activity.dismissProgressDialog();
        return false;
    }
}
