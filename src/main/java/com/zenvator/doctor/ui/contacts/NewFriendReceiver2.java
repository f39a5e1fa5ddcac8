/*
 * Listens for the zenvator_has_new_friend_doctor broadcast and, when its friendId matches the
 * doctor shown on the activity, calls setAddFriendButton(true). A broadcast with another action,
 * or with an empty or different friendId, changes nothing.
 */
package com.zenvator.doctor.ui.contacts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class NewFriendReceiver2 extends BroadcastReceiver {
    final DoctorInfoActivity activity;

    NewFriendReceiver2(DoctorInfoActivity doctorInfoActivity) {
        activity = doctorInfoActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("zenvator_has_new_friend_doctor".equals(action)) {
            String friendId = intent.getStringExtra("friendId");
            if (!TextUtils.isEmpty(friendId) && activity.doctorId.equals(friendId)) {
                activity.playProgressDialog(activity.context);
                activity.setAddFriendButton(true);
                activity.dismissProgressDialog();
            }
        }
    }
}
