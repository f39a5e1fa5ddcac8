/*
 * Decides on the start screen whether to enter the app at once or pass a version response to the
 * activity.
 */
package com.zenvator.doctor.ui.login;

import android.os.Handler;
import android.os.Message;

/**
 * Handler处理程序开机界面
 * 
 */
class StartActivityHandler extends Handler {
    final MobileMedicalDoctorStartActivity activity;

    StartActivityHandler(MobileMedicalDoctorStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 1033:
            activity.enterApp();
            break;
        case 1032:
            // Only response text containing "description" goes to onVersionResponse; any other
            // text enters the app directly, as code 1033 does.
            if (msg.obj.toString().contains("description")) {
                activity.onVersionResponse(msg.obj.toString());
            } else {
                activity.enterApp();
            }
            break;

        }
    }

}
