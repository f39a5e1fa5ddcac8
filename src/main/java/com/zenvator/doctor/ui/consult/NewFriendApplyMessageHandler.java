/*
 * Handles the IM id lookup for NewFriendApplyActivity. On 1005 it stores the returned id in imId,
 * sends the fixed IM_message_2 text to it through sendProIMMessage and closes the screen; on 1006
 * it toasts the error and leaves the screen open.
 */
package com.zenvator.doctor.ui.consult;

import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.R;

class NewFriendApplyMessageHandler extends Handler {

    private final NewFriendApplyActivity activity;

    NewFriendApplyMessageHandler(NewFriendApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1005:
                activity.dismissProgressDialog();
                activity.imId = msg.obj.toString();
                activity.sendProIMMessage(activity.imId, activity.context.getResources().getString(R.string.IM_message_2), 0, 4, activity.accountChooser, true);
                // finish runs straight after the send call, so this screen closes as soon as the
                // message has been handed off.
                activity.finish();
                break;
            case 1006:
                activity.playShortToast(msg.obj.toString());
                activity.dismissProgressDialog();
                break;
            default:
                break;
        }
    }

}
