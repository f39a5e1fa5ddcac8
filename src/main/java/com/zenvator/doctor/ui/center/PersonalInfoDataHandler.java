/*
 * Main-thread handler that passes a fetched hospital result to RefillPersonalInfoActivity.
 */
package com.zenvator.doctor.ui.center;

import android.os.Handler;
import android.os.Message;

class PersonalInfoDataHandler extends Handler {
    final RefillPersonalInfoActivity activity;

    PersonalInfoDataHandler(RefillPersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // what 1005 hands msg.obj unchanged to applyHospitals, 1006 toasts its text, and any other
        // value is ignored.
        switch (msg.what) {
            case 1005:
                activity.applyHospitals(msg.obj);
                break;
            case 1006:
                activity.playShortToast(msg.obj.toString());
                break;
        }
    }
}
