/*
 * A content observer that reruns reloadNewFriends on every change notification, including
 * self-caused ones. Callbacks are posted to the Handler passed in.
 */
package com.zenvator.doctor.ui.contacts;

import android.database.ContentObserver;
import android.os.Handler;

/** Reloads the new-friends screen when the contact table changes. */
class NewFriendObserver extends ContentObserver {
    final MyNewFriendActivity activity;

    NewFriendObserver(MyNewFriendActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        activity.reloadNewFriends();
    }
}
