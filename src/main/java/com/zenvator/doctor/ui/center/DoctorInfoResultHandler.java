/*
 * Handler for EditDoctorInfoActivity replies. It routes a non-null 1005 payload to setDoctorInfo
 * and shows a 1006 payload's text as a short toast; any other what code is ignored.
 */
package com.zenvator.doctor.ui.center;

import android.os.Handler;
import android.os.Message;

class DoctorInfoResultHandler extends Handler {
    final EditDoctorInfoActivity activity;

    DoctorInfoResultHandler(EditDoctorInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1005:
                // A null payload under 1005 leaves the screen unchanged.
                if (msg != null && msg.obj != null) {
                    activity.setDoctorInfo(msg.obj);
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
