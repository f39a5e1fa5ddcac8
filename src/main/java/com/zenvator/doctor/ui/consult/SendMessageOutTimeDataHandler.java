/*
 * The second handler of SendMessageOutTimeActivity, used for the patient data load. A non-null obj
 * goes to showPatient on 1005, and 1006 shows obj as a toast. Unlike the other handler, it never
 * closes a progress dialog.
 */
package com.zenvator.doctor.ui.consult;

import android.os.Handler;
import android.os.Message;

class SendMessageOutTimeDataHandler extends Handler {
    final SendMessageOutTimeActivity activity;

    SendMessageOutTimeDataHandler(SendMessageOutTimeActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1005:
                // A null obj on 1005 is dropped without any message.
                if(message.obj != null) {
                    this.activity.showPatient(message.obj);
                }
                break;
            case 1006:
                this.activity.playShortToast(message.obj.toString());
        }

    }
}
