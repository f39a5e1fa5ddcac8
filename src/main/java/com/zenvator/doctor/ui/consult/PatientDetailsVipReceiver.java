/*
 * On a VIP-change broadcast, sets PatientDetailsActivityModify's vipStateChanged flag and, when
 * the broadcast's patientId matches the patient on screen, reloads that patient's details.
 */
package com.zenvator.doctor.ui.consult;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class PatientDetailsVipReceiver extends BroadcastReceiver {

    private final PatientDetailsActivityModify activity;

    PatientDetailsVipReceiver(PatientDetailsActivityModify activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("zenvator_push_vip_change_receiver_doctor".equals(intent.getAction())) {
            // The flag is set for every VIP-change broadcast, including ones about another
            // patient.
            activity.vipStateChanged = true;
            String patientId = intent.getStringExtra("patientId");
            // The id is compared directly against patientDetails, so the details must already be
            // loaded when a matching broadcast arrives.
            if (!TextUtils.isEmpty(patientId) && patientId.equals(activity.patientDetails.getPatientId())) {
                activity.loadPatientDetails();
            }
        }
    }
}
