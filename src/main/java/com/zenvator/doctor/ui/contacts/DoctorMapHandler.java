/*
 * Fills the activity's schedule grid from the reply. 1005 casts the message object to a
 * string-keyed map and shows it; 1006 toasts the error text and shows the grid from
 * buildEmptySchedule instead.
 */
package com.zenvator.doctor.ui.contacts;

import android.os.Handler;
import android.os.Message;

import java.util.Map;

class DoctorMapHandler extends Handler {
    final DoctorInfoActivity activity;

    DoctorMapHandler(DoctorInfoActivity doctorInfoActivity) {
        activity = doctorInfoActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1005:
                activity.dismissProgressDialog();
                try {
                    // If the object is not a Map, or showScheduleGrid throws, control reaches the
                    // empty catch and the grid is left as it was.
                    Map<String, Object> map = (Map<String, Object>) msg.obj;
                    activity.showScheduleGrid(map);
                } catch (Exception e) {
                }
                break;
            case 1006:
                activity.dismissProgressDialog();
                activity.playShortToast(msg.obj.toString());
                activity.showScheduleGrid(activity.buildEmptySchedule());
                break;
        }
    }
}
