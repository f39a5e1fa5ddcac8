/*
 * Receiver that DoctorReferralListActivity registers for its referral-change action. On that
 * action it only re-reads the referral list from the database, without any network request.
 */
package com.zenvator.doctor.ui.message.referral;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ReferralChangeReceiver extends BroadcastReceiver {
    final DoctorReferralListActivity activity;

    ReferralChangeReceiver(DoctorReferralListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("zenvator_push_referral_change_receiver_doctor".equals(action)) {
            System.out.println("mReceiver=========================2");
            activity.refreshList();
        }
    }
}
