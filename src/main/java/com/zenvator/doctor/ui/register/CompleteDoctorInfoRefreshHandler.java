/*
 * Receives room results for CompleteDoctorInfoActivity. A 1005 payload goes unchanged to
 * setRoomList, a 1006 payload is shown as a short toast, and other codes are ignored.
 */
package com.zenvator.doctor.ui.register;

import android.os.Handler;
import android.os.Message;

class CompleteDoctorInfoRefreshHandler extends Handler {
    /** 外类 */
    final CompleteDoctorInfoActivity activity;

    CompleteDoctorInfoRefreshHandler(CompleteDoctorInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1005:
                activity.setRoomList(msg.obj);

                break;
            case 1006:
                activity.playShortToast(msg.obj.toString());
                break;
            default:
                break;
        }
    }

}
