/*
 * Handles profile edit replies: 1005 shows a success toast, 1006 shows the error text and 1135
 * closes the screen. Each of these dismisses the progress dialog; other codes leave it open.
 */
package com.zenvator.doctor.ui.center;

import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.R;

class MyProfileResultCallback implements Handler.Callback {
    final MyProfileActivity activity;

    MyProfileResultCallback(MyProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1005:
                activity.playLongToast(activity.getResources().getString(R.string.edit_success_toast));
                activity.dismissProgressDialog();
                break;
            case 1006:
                activity.dismissProgressDialog();
                activity.playLongToast(msg.obj.toString());
                break;
            case 1135:
                activity.dismissProgressDialog();
                activity.finish();
                break;

            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage also see the message.
        return false;
    }

}
