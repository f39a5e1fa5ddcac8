/*
 * Calls reloadFriends on every change notification, self-caused or not. The Handler given to the
 * constructor decides which thread runs it.
 */
package com.zenvator.doctor.ui.contacts;

import android.database.ContentObserver;
import android.os.Handler;

/** Reloads the friends screen when the contact table changes. */
class FriendListObserver extends ContentObserver {
    final MyFriendActivity activity;

    FriendListObserver(MyFriendActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        activity.reloadFriends();
    }
}
