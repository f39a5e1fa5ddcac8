package com.zenvator.doctor.ui.doctor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver to update the platform-doctor list when a new doctor
 * added as a friend.
 */
class NewFriendDoctorReceiver extends BroadcastReceiver {
    final SelectDoctorActivity activity;

    NewFriendDoctorReceiver(SelectDoctorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only this action triggers a reload, and any other action is ignored. The whole platform
        // doctor list is fetched again rather than a single entry being added.
        if ("zenvator_has_new_friend_doctor".equals(intent.getAction())) {
            intent.getStringExtra("friendId");
            activity.loadPlatformPage(false);
        }
    }
}
