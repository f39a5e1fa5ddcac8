/*
 * Ends a send in SendMessageOutTimeActivity. Both codes show obj as a toast, and 1013 also closes
 * the screen, first marking the message handled when msgId is set.
 */
package com.zenvator.doctor.ui.consult;

import android.os.Handler;
import android.os.Message;

class SendMessageOutTimeActivityHandler extends Handler {
    final SendMessageOutTimeActivity activity;

    SendMessageOutTimeActivityHandler(SendMessageOutTimeActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1013:
                this.activity.playShortToast(message.obj.toString());
                // With a null msgId there is no message to mark, so the screen just closes.
                if(this.activity.msgId != null) {
                    this.activity.markMessageHandled();
                }

                this.activity.finish();
                break;
            case 1014:
                this.activity.playShortToast(message.obj.toString());
        }

        this.activity.dismissProgressDialog();
    }
}
