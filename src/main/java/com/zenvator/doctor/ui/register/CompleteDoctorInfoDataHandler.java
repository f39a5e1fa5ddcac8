/*
 * Receives hospital-list results for CompleteDoctorInfoActivity. A 1005 payload goes unchanged to
 * setHospitalList, and a 1006 payload's text is shown as a short toast.
 */
package com.zenvator.doctor.ui.register;

import android.os.Handler;
import android.os.Message;

class CompleteDoctorInfoDataHandler extends Handler {
    /** 外类activity */
    final CompleteDoctorInfoActivity activity;

    CompleteDoctorInfoDataHandler(CompleteDoctorInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1005:
                activity.setHospitalList(msg.obj);
                break;
            case 1006:
                // msg.obj must be non-null for toString to work here.
                activity.playShortToast(msg.obj.toString());
                break;
            default:
                break;
        }
    }

}
