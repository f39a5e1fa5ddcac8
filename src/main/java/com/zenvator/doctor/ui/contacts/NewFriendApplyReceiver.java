package com.zenvator.doctor.ui.contacts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A new friend application arrived while the new-friends screen is open: fetch the list again. */
class NewFriendApplyReceiver extends BroadcastReceiver {
    final MyNewFriendActivity activity;

    NewFriendApplyReceiver(MyNewFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("zenvator_has_new_friend_apply_doctor".equals(intent.getAction())) {
            activity.markNewFriendMsgsRead();
            activity.loadNewFriends();
        }
    }
}
