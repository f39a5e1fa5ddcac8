/*
 * Feeds patient data into the consult-completion screen. Code 1005 binds the payload as the
 * patient and 1006 toasts its text, and both first close the progress dialog.
 */
package com.zenvator.doctor.ui.consult;

import android.os.Handler;
import android.os.Message;

class CompleteConsultHandler extends Handler {
    final CompleteConsultActivity activity;

    CompleteConsultHandler(CompleteConsultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1005:
                activity.dismissProgressDialog();
                activity.bindPatient(msg.obj);
                break;
            case 1006:
                activity.dismissProgressDialog();
                activity.playShortToast(msg.obj.toString());
                break;
            // Unknown codes leave the dialog open, because dismissal happens only inside the two
            // handled cases.
            default:
                break;
        }
    }
}
