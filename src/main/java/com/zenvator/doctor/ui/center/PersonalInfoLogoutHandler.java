/*
 * Handler for RefillPersonalInfoActivity that sends the user back to login on what 1005 and toasts
 * the text of msg.obj on 1006.
 */
package com.zenvator.doctor.ui.center;

import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.MobileMedicalApplication;

class PersonalInfoLogoutHandler extends Handler {
    final RefillPersonalInfoActivity activity;

    PersonalInfoLogoutHandler(RefillPersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1005:
                // The flag is set before goToLogin is called, so it already holds 3 during that
                // call; other what values do nothing.
                MobileMedicalApplication.isExitGoToLogin = 3;
                MobileMedicalApplication
                        .getInstance().goToLogin(false, activity.context);
                break;
            case 1006:
                activity.playShortToast(msg.obj.toString());
                break;
        }
    }
}
