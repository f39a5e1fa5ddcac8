/*
 * Refreshes PatientListActivity after a VIP-change broadcast. It sets the vipStateChanged flag and
 * reruns whichever query is active: the search when searching is true, otherwise the category load
 * for the current position.
 */
package com.zenvator.doctor.ui.consult;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PatientListVipReceiver extends BroadcastReceiver {

    private final PatientListActivity activity;

    PatientListVipReceiver(PatientListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("zenvator_push_vip_change_receiver_doctor".equals(intent.getAction())) {
            activity.vipStateChanged = true;
            if (!activity.searching) {
                activity.loadPatientsByType(activity.position);
            } else {
                activity.searchPatients();
            }
        }
    }
}
