/*
 * Relays replies posted to this handler back to AddMzActivity on the handler's looper thread, and
 * closes the progress dialog in both handled cases.
 */
package com.zenvator.doctor.ui.consult;

import android.os.Handler;
import android.os.Message;

class AddMzActivityHandler extends Handler {
    final AddMzActivity activity;

    AddMzActivityHandler(AddMzActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1005:
                this.activity.dismissProgressDialog();
                // obj is passed as it is, with no cast or null check here.
                this.activity.fillPatient(message.obj);
                break;
            case 1006:
                this.activity.dismissProgressDialog();
                this.activity.playShortToast(message.obj.toString());
        }

    }
}
