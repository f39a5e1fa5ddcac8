package com.zenvator.doctor.ui.contacts;

import android.os.Handler;
import android.os.Message;

/**
 * Reply of the friend application sync: 1095 means the applications are in the contact table, so
 * the list is reloaded; 1096 carries an error text (or none after a parse failure).
 */
class NewFriendHandler extends Handler {
    final MyNewFriendActivity activity;

    NewFriendHandler(MyNewFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1095:
                activity.dismissProgressDialog();
                activity.reloadNewFriends();
                break;
            case 1096:
                activity.dismissProgressDialog();
                if (msg.obj != null) {
                    activity.playShortToast(msg.obj.toString());
                }
                break;
            default:
                break;
        }
    }
}
