/*
 * Listens for the doctor profile status broadcast and updates ProfessionalCertificationActivity
 * from its "type" and "status" extras. Depending on those values it closes the screen, clears
 * practice data, or refreshes its views.
 */
package com.zenvator.doctor.ui.register;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenvator.doctor.utils.ScreenUtils;

class ProfileStatusReceiver extends BroadcastReceiver {
    /** 外类 */
    final ProfessionalCertificationActivity activity;

    ProfileStatusReceiver(ProfessionalCertificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if ("zenvator_profile_status_change_receiver_doctor".equals(action)) {
            String type = intent.getStringExtra("type");
            if (!ScreenUtils.isEmpty((CharSequence) type)) {
                // type is a comma-separated list. For example, "1,3" splits into "1" and "3", and
                // the "3" sets updateStatus to "1" and finishes the activity. The loop stops at
                // the first "3".
                String[] typeArray = type.split(",");
                for (String t : typeArray) {
                    if (t.equals("3")) {
                        activity.updateStatus = "1";
                        activity.finish();
                        break;
                    }
                }
            }
            // Status is still read and applied after a finish above, because finish only schedules
            // the close and does not stop this method.
            String status = intent.getStringExtra("status");
            activity.doctorStatus = status;
            // Status "3" clears practice data, refreshes and closes. "9" clears and refreshes but
            // stays open. Any other value, including null, only refreshes.
            if ("3".equals(status)) {
                // When practiceInfo is null, neither clearing nor refreshing happens for "3" or
                // "9".
                if (null != activity.practiceInfo) {
                    activity.practiceInfo.clearData();
                    activity.refreshViews();
                }
                activity.finish();
            } else if ("9".equals(status)) {
                if (null != activity.practiceInfo) {
                    activity.practiceInfo.clearData();
                    activity.refreshViews();
                }
            } else {
                activity.refreshViews();
            }
        }

    }

}
