/*
 * On message code 1054 it closes the progress dialog and hands the payload to the referral
 * screen's showPatientInfo. Every other code is ignored.
 */
package com.zenvator.doctor.ui.consult;

import android.os.Handler;
import android.os.Message;

class ApplyReferralHandler extends Handler {
    final ApplyReferralActivity activity;

    ApplyReferralHandler(ApplyReferralActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1054:
                activity.dismissProgressDialog();
                activity.showPatientInfo(msg.obj);
                break;
            default:
                break;
        }
    }
}
