/*
 * Delivers template-loading replies to ReplyTempletyActivity: obj's text goes to parseTemplates on
 * 1005, or to a toast on 1006.
 */
package com.zenvator.doctor.ui.consult;

import android.os.Handler;
import android.os.Message;

class ReplyTempletyActivityHandler extends Handler {
    final ReplyTempletyActivity activity;

    ReplyTempletyActivityHandler(ReplyTempletyActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1005:
                this.activity.parseTemplates(message.obj.toString());
                break;
            case 1006:
                this.activity.playShortToast(message.obj.toString());
        }

        // Placed after the switch so the dialog closes on any code.
        this.activity.dismissProgressDialog();
    }
}
