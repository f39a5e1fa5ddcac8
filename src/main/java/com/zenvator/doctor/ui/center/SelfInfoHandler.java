/*
 * Applies a fetched doctor info map to RefillPersonalInfoActivity and closes the progress dialog
 * after every message.
 */
package com.zenvator.doctor.ui.center;

import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.R;

import java.util.Map;

class SelfInfoHandler extends Handler {
    final RefillPersonalInfoActivity activity;

    SelfInfoHandler(RefillPersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1005:
                try {
                    // Any exception from the Map cast or from applyDoctorInfo is printed and
                    // replaced by the doctor_get_self_message_failure toast.
                    activity.applyDoctorInfo((Map) msg.obj);
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.playShortToast(R.string.doctor_get_self_message_failure);
                }
                break;
            case 1006:
                activity.playShortToast(msg.obj.toString());
                break;
            default:
                break;
        }
        // This runs for every what value, including the default case.
        activity.dismissProgressDialog();
    }
}
