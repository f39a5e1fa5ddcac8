/*
 * Handles the reply to a feedback submission, dismissing the progress dialog for every message
 * before branching.
 */
package com.zenvator.doctor.ui.center;

import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.R;

class FeedBackHandler extends Handler {
    final FeedBackActivity activity;

    FeedBackHandler(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.dismissProgressDialog();
        switch (msg.what) {
            case 1005:
                activity.playShortToast(activity.context.getResources().getString(R.string.feed_back_request_success_toast));
                // On success the input is cleared and the screen closes; on 1006 the server's
                // message is shown and the typed text is kept.
                activity.feedbackEdit.setText("");
                activity.finish();
                break;
            case 1006:
                activity.playShortToast("" + msg.obj.toString());
                break;

            default:
                break;
        }
    }

}
