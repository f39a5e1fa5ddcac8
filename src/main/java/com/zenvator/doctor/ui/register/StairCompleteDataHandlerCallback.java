/*
 * Handler callback that loads doctor info into StairCompleteDoctorInfoActivity. 1005 passes its
 * map to showDoctorInfo and 1006 shows the error text. The progress dialog closes after every
 * message, including unknown codes.
 */
package com.zenvator.doctor.ui.register;

import android.os.Handler;
import android.os.Message;

import java.util.Map;

class StairCompleteDataHandlerCallback implements Handler.Callback {
    /** 外类 */
    final StairCompleteDoctorInfoActivity activity;

    StairCompleteDataHandlerCallback(StairCompleteDoctorInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case 1005:
                try {
                    // A payload that is not a map, or a failure inside showDoctorInfo, is
                    // swallowed and leaves the screen unchanged.
                    activity.showDoctorInfo((Map<String, String>) msg.obj);
                } catch (Exception e) {
                    // 数据异常时忽略
                }
                break;
            case 1006:
                activity.playShortToast(msg.obj.toString());
                break;
            default:
                break;
        }
        activity.dismissProgressDialog();
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }

}
