package com.zenvator.doctor.ui.consult;

import android.os.Handler;
import android.os.Message;

class SendMessageToPatientActivityHandler extends Handler {
    final SendMessageToPatientActivity activity;

    SendMessageToPatientActivityHandler(SendMessageToPatientActivity activity) {
        this.activity = activity;
    }

    /**
     * Either reply closes the progress dialog shown when the message was sent. 1013 then closes
     * the screen without a toast; 1014 shows the error and stays open.
     */
    public void handleMessage(Message message) {
        super.handleMessage(message);
        this.activity.dismissProgressDialog();
        switch (message.what) {
            case 1013:
                this.activity.finish();
                break;
            case 1014:
                this.activity.playShortToast(message.obj.toString());
        }

    }
}
