/*
 * Broadcast receiver that closes MySelectDialogActivity on a profile status change, but only while
 * its title equals the string resource personal_info_edu_clinic_professional_hint.
 */
package com.zenvator.doctor.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenvator.doctor.R;

class ProfileStatusReceiver extends BroadcastReceiver {
    final MySelectDialogActivity activity;

    ProfileStatusReceiver(MySelectDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("zenvator_profile_status_change_receiver_doctor".equals(intent.getAction())) {
            if ("3".equals(intent.getStringExtra("status"))) {
                // equals is called on the resource string, so a null title simply fails the check;
                // only status "3" reaches this line.
                if (activity.getString(R.string.personal_info_edu_clinic_professional_hint).equals(activity.title)) {
                    activity.finish();
                }
            }
        }
    }
}
