package com.zenvator.doctor.ui.contacts;

import android.os.Handler;
import android.os.Message;

/**
 * Reply of the friend list sync on the friends screen: 1093 means the contact table now holds the
 * server's friends, so the list is reloaded; 1094 carries an error text (or none after a parse
 * failure).
 */
class FriendListHandler extends Handler {
    final MyFriendActivity activity;

    FriendListHandler(MyFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1093:
                activity.dismissProgressDialog();
                activity.reloadFriends();
                break;
            case 1094:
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
