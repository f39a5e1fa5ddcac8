/*
 * Main-thread handler that passes a fetched room result to RefillPersonalInfoActivity.applyRooms.
 */
package com.zenvator.doctor.ui.center;

import android.os.Handler;
import android.os.Message;

class PersonalInfoRefreshHandler extends Handler {
    final RefillPersonalInfoActivity activity;

    PersonalInfoRefreshHandler(RefillPersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 1005 passes msg.obj as it is, 1006 toasts its text, and other what values do nothing.
        switch (msg.what) {
            case 1005:
                activity.applyRooms(msg.obj);
                break;
            case 1006:
                activity.playShortToast(msg.obj.toString());
                break;
        }
    }
}
