/*
 * Handles the practice-update reply: success shows a confirmation toast and closes the screen, and
 * an error shows its text.
 */
package com.zenvator.doctor.ui.center;

import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.R;

class FirstPracticeHandler extends Handler {
    final FirstPracticeActivity activity;

    FirstPracticeHandler(FirstPracticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1005:
                activity.playShortToast(R.string.update_commit_ok);
                activity.finish();
                break;
            case 1006:
                activity.playShortToast(msg.obj.toString());
                break;
            default:
                break;
        }
        // Runs after every what code, unknown ones included, so the progress dialog does not
        // outlive a reply.
        activity.dismissProgressDialog();
    }

}
