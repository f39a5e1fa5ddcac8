/*
 * Main-thread handler for doctor-info replies: what 1005 passes a non-null payload to
 * handleDoctorInfo, and what 1006 shows the payload's text as a short toast.
 */
package com.zenvator.doctor.ui.center;

import android.os.Handler;
import android.os.Message;

class DoctorInfoDataHandler extends Handler {
    final EditDoctorInfoActivity activity;

    DoctorInfoDataHandler(EditDoctorInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1005:
                // A 1005 reply without an object is dropped without any message to the user.
                if (msg.obj != null) {
                    activity.handleDoctorInfo(msg.obj);
                }
                break;
            case 1006:
                activity.playShortToast(msg.obj.toString());
                break;
            default:
                break;
        }
    }

}
