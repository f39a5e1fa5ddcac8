/*
 * Hands search replies to PatientListActivity: obj's text goes to parseSearchResults on 1005, or
 * into a toast on 1006.
 */
package com.zenvator.doctor.ui.consult;

import android.os.Handler;
import android.os.Message;

class PatientListActivityHandler extends Handler {
    final PatientListActivity activity;

    PatientListActivityHandler(PatientListActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1005:
                this.activity.parseSearchResults(message.obj.toString());
                break;
            case 1006:
                this.activity.playShortToast(message.obj.toString());
        }

        // Outside the switch, so the progress dialog closes for any message code.
        this.activity.dismissProgressDialog();
    }
}
