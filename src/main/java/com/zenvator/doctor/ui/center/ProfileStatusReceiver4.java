/*
 * Closes CommonEditInfoActivity when a broadcast with the profile-status action arrives and its
 * "status" extra is "3". Other actions, other statuses and a missing extra are ignored.
 */
package com.zenvator.doctor.ui.center;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ProfileStatusReceiver4 extends BroadcastReceiver {

    final CommonEditInfoActivity activity;

    ProfileStatusReceiver4(CommonEditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if ("zenvator_profile_status_change_receiver_doctor".equals(action)) {
            final String status = intent.getStringExtra("status");
            if ("3".equals(status)) {
                activity.finish();
            }
        }
    }
}
