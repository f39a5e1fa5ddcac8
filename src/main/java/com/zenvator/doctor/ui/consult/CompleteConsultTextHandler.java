/*
 * Delivers suggestion replies to the consult-completion screen. Code 1005 hands the payload's text
 * to parseSuggestions and 1006 toasts it. Neither branch touches the progress dialog.
 */
package com.zenvator.doctor.ui.consult;

import android.os.Handler;
import android.os.Message;

class CompleteConsultTextHandler extends Handler {
    final CompleteConsultActivity activity;

    CompleteConsultTextHandler(CompleteConsultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1005:
                activity.parseSuggestions(msg.obj.toString());
                break;
            case 1006:
                activity.playShortToast(msg.obj.toString());
                break;
            default:
                break;
        }
    }
}
