/*
 * Broadcast receiver that closes PrainStitutionsActivity in two cases: when the status extra is
 * "3" with any action, or when a profile status change broadcast lists type "2".
 */
package com.zenvator.doctor.ui.center;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenvator.doctor.utils.ScreenUtils;

class PracticeStatusReceiver extends BroadcastReceiver{
    final PrainStitutionsActivity activity;

    PracticeStatusReceiver(PrainStitutionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("3".equals(intent.getStringExtra("status"))) {
            activity.finish();
        }
        if ("zenvator_profile_status_change_receiver_doctor".equals(intent
                .getAction())) {
            String typeString = intent.getStringExtra("type");
            if (!ScreenUtils.isEmpty(typeString)) {
                // type is a comma-separated list, and each entry is compared exactly: "1,2"
                // finishes the screen, but " 2" with a leading space does not.
                final String[] types = typeString.split(",");
                for (String type : types) {
                    if (type.equals("2")) {
                        activity.finish();
                        break;
                    }
                }
            }
        }
    }
}
