package com.zenvator.doctor.ui.message.consultation;

import android.os.Handler;
import android.os.Message;

/**
 * 1005: the follow-up messages are saved, so both lists are reread; 1006 carries text shown as a
 * toast. Both lists end their refresh either way.
 */
class ConsultMessageHandler extends Handler {
    final ConsultMessageActivity activity;

    ConsultMessageHandler(ConsultMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1005:
                activity.cancelNotification();
                break;
            case 1006:
                activity.playShortToast(String.valueOf(msg.obj));
                break;
            default:
                break;
        }
        activity.isLoading = false;
        activity.loadUnhandledList();
        activity.loadHandledList();
    }
}
