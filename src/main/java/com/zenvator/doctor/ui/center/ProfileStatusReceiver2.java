/*
 * Reloads the doctor's profile in MyProfileActivity each time the profile status change broadcast
 * arrives; a null intent or any other action is ignored.
 */
package com.zenvator.doctor.ui.center;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ProfileStatusReceiver2 extends BroadcastReceiver {
    final MyProfileActivity activity;

    ProfileStatusReceiver2(MyProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "zenvator_profile_status_change_receiver_doctor".equals(intent.getAction())) {
            activity.loadDoctorInfo();
        }
    }
}
