package com.zenvator.doctor.ui.consult;

import android.os.Handler;
import android.os.Message;

class SendMessageToPatientActivityHandler extends Handler {
    final SendMessageToPatientActivity activity;

    SendMessageToPatientActivityHandler(SendMessageToPatientActivity activity) {
        this.activity = activity;
    }

    /**
     * 1013 closes the screen without a toast; 1014 shows the error and stays open. No progress
     * dialog is touched here.
     */
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1013:
                this.activity.finish();
                break;
            case 1014:
                this.activity.playShortToast(message.obj.toString());
        }

    }
}
