/*
 * Listens for the doctor profile status broadcast and finishes the basic info activity when the
 * "status" extra equals "3", whether or not another activity is on top.
 */
package com.zenvator.doctor.ui.center;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ProfileStatusReceiver3 extends BroadcastReceiver {

    final BasicInfoActivity activity;

    ProfileStatusReceiver3(BasicInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("zenvator_profile_status_change_receiver_doctor".equals(intent.getAction())) {
            // A missing extra gives null here, which never equals "3", so the activity stays open.
            String status = intent.getStringExtra("status");
            if (activity.isOtherActivityOnTop(activity.context)) {
                if ("3".equals(status)) {
                    activity.finish();
                }
            } else {
                if ("3".equals(status)) {
                    activity.finish();
                }
            }
        }
    }
}
