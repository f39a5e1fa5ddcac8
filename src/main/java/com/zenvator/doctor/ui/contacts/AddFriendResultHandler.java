package com.zenvator.doctor.ui.contacts;

import android.os.Handler;
import android.os.Message;

/**
 * Reply of the contact save that follows an "already friends" answer (1086): 1005 means the
 * contact row is written, 1006 carries an error text. Either way the screen closes.
 */
class AddFriendResultHandler extends Handler {
    final AddFriendActivity activity;

    AddFriendResultHandler(AddFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1005:
                activity.dismissProgressDialog();
                activity.setResult(AddFriendActivity.RESULT_OK);
                activity.finish();
                break;
            case 1006:
                activity.dismissProgressDialog();
                if (msg.obj != null) {
                    activity.playShortToast(msg.obj.toString());
                }
                activity.finish();
                break;
            default:
                break;
        }
    }
}
