/*
 * Handles the title-update reply: success shows a toast and reloads the positions through
 * requestPositions, and an error shows its text.
 */
package com.zenvator.doctor.ui.center;

import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.R;

class MyPositionSaveCallback implements Handler.Callback {
    final MyPositionActivity activity;

    MyPositionSaveCallback(MyPositionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1005:
                activity.playShortToast(R.string.update_commit_ok);
                activity.requestPositions();
                break;
            case 1006:
                activity.playShortToast(msg.obj.toString());
                break;
            default:
                break;
        }
        // Runs for every message, so the progress dialog closes whatever the outcome.
        activity.dismissProgressDialog();
        return false;
    }

}
