/*
 * Fills the consult schedule grid from the service reply. 1005 casts the message object to a
 * string-keyed map and shows it. 1006 toasts the error text and shows an empty schedule from
 * buildEmptySchedule. 1013 only toasts the text and leaves the grid as it is.
 */
package com.zenvator.doctor.ui.contacts;

import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.R;

import java.util.Map;

/**
 * 服务内容
 */
class ServiceMessageHandler extends Handler {
    final DoctorInfoActivity activity;

    ServiceMessageHandler(DoctorInfoActivity doctorInfoActivity) {
        activity = doctorInfoActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1005:
                activity.dismissProgressDialog();
                // If the object is not a Map, or showing the grid fails, the error ends here and a
                // fixed failure toast is shown.
                try {
                    Map<String, Object> map = (Map<String, Object>) msg.obj;
                    activity.showConsultScheduleGrid(map);
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.playShortToast(R.string.get_service_message_failure);
                }
                break;
            case 1006:
                activity.dismissProgressDialog();
                activity.playShortToast(msg.obj.toString());
                activity.showConsultScheduleGrid(activity.buildEmptySchedule());
                break;
            case 1013:
                activity.dismissProgressDialog();
                activity.playShortToast(msg.obj.toString());
                break;
        }
    }
}
