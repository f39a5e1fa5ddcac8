/*
 * Closes MyPositionActivity in response to profile status broadcasts, based on their status and
 * type extras.
 */
package com.zenvator.doctor.ui.center;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenvator.doctor.utils.ScreenUtils;

class MyPositionStatusReceiver extends BroadcastReceiver {
    final MyPositionActivity activity;

    MyPositionStatusReceiver(MyPositionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String status = intent.getStringExtra("status");
        // Status "3" finishes the activity whatever the action is.
        if ("3".equals(status)) {
            activity.finish();
        }
        String actionStr = intent.getAction();
        if ("zenvator_profile_status_change_receiver_doctor".equals(actionStr)) {
            String type = intent.getStringExtra("type");//审核类型集合
            if (ScreenUtils.isEmpty((CharSequence) type)) return;
            // type is a comma-separated list; any element exactly "1", as in "2,1", finishes the
            // activity, while "2, 1" does not because the space is kept.
            String[] array = type.split(",");
            for (String string : array) {
                if (string.equals("1")) {
                    activity.finish();
                    return;
                }
            }
        }
    }
}
