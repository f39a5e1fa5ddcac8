/*
 * Stores the IM id returned for the consultation shown in ShowSheetSzActivity. On 1005 obj's text
 * becomes consultMessage's imId, and on 1006 obj is shown as a toast. Both close the progress
 * dialog.
 */
package com.zenvator.doctor.ui.consult;

import android.os.Handler;
import android.os.Message;

class ShowSheetSzActivityHandler extends Handler {
    final ShowSheetSzActivity activity;

    ShowSheetSzActivityHandler(ShowSheetSzActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1005:
                this.activity.dismissProgressDialog();
                // consultMessage must already be set when this reply arrives.
                this.activity.consultMessage.setImId(message.obj.toString());
                break;
            case 1006:
                this.activity.playShortToast(message.obj.toString());
                this.activity.dismissProgressDialog();
        }

    }
}
