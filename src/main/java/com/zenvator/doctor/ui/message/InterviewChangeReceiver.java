/*
 * Reloads the fragment's patient list from the database when an interview-change broadcast
 * arrives; it sends no request to the server.
 */
package com.zenvator.doctor.ui.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// 广播 及时刷新列表
class InterviewChangeReceiver extends BroadcastReceiver {
    final DoctorMessageFragment fragment;

    InterviewChangeReceiver(DoctorMessageFragment doctorMessageFragment) {
        this.fragment = doctorMessageFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only this action triggers a reload; any other intent is ignored.
        if ("zenvator_push_interview_change_receiver_doctor".equals(intent.getAction())) {
            System.out.println("mReceiver=========================1");
            this.fragment.refreshData();
        }
    }
}
