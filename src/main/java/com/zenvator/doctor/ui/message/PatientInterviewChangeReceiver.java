/*
 * Reacts to the same interview-change broadcast as the fragment's receiver, calling refreshList on
 * the patient interview screen so one push updates both lists.
 */
package com.zenvator.doctor.ui.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PatientInterviewChangeReceiver extends BroadcastReceiver {
    final PatientInterviewListActivity activity;

    PatientInterviewChangeReceiver(PatientInterviewListActivity patientInterviewListActivity) {
        this.activity = patientInterviewListActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents with any other action are ignored.
        if ("zenvator_push_interview_change_receiver_doctor".equals(intent.getAction())) {
            System.out.println("mReceiver=========================2");
            this.activity.refreshList();
        }
    }
}
