/*
 * Handles the reply to a request sent from the relationship-ending screen. Code 1005 shows a
 * confirmation toast, returns RESULT_OK and closes the screen. Code 1006 toasts the payload's
 * text. Both close the progress dialog first.
 */
package com.zenvator.doctor.ui.consult;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.R;

class DivorceRelationshipHandler extends Handler {
    final DivorceRelationshipActivity activity;

    DivorceRelationshipHandler(DivorceRelationshipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1005:
                activity.dismissProgressDialog();
                activity.playShortToast(R.string.divroce_relationship_content_send_success_toast);
                // The result is set before finish() so it reaches the activity that started this
                // one.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
            case 1006:
                activity.dismissProgressDialog();
                activity.playShortToast(msg.obj.toString());
                break;
            default:
                break;
        }
    }

}
