/*
 * Main-thread side of the avatar upload: what -1 returns the activity's intent, which holds the
 * new avatar values, with RESULT_OK and closes the screen; what 0 shows an error.
 */
package com.zenvator.doctor.ui.center;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

class HeadImageHandler extends Handler {
    final EditHeadImageActivity activity;

    HeadImageHandler(EditHeadImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Dismisses the progress dialog for any message, before branching.
        activity.dismissProgressDialog();
        switch (msg.what) {
            case -1:
                activity.setResult(Activity.RESULT_OK, activity.intent);
                activity.finish();
                break;

            case 0:
                activity.dismissProgressDialog();
                activity.playLongToast(msg.obj.toString());
                break;

            default:

                break;
        }
    }
}
