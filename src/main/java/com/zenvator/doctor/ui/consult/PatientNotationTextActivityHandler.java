/*
 * Closes PatientNotationTextActivity when a reply arrives. It reports result code 300 on 1005, and
 * 200 on 1006 after showing obj as a toast.
 */
package com.zenvator.doctor.ui.consult;

import android.os.Handler;
import android.os.Message;

class PatientNotationTextActivityHandler extends Handler {
    final PatientNotationTextActivity activity;

    PatientNotationTextActivityHandler(PatientNotationTextActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1005:
                // The caller tells the two outcomes apart by these raw result codes, not by
                // RESULT_OK.
                this.activity.setResult(300);
                this.activity.finish();
                break;
            case 1006:
                this.activity.playShortToast(message.obj.toString());
                this.activity.setResult(200);
                this.activity.finish();
        }

        this.activity.dismissProgressDialog();
    }
}
