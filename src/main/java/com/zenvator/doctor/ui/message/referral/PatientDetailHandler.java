/*
 * Carries the outcome of a PatientInfoRequest back to ReferralPatientDetailsActivity on the looper
 * it was created on. Codes 1005 and 1006 both close the progress dialog first; 1005 renders
 * msg.obj as patient JSON, 1006 toasts its text.
 */
package com.zenvator.doctor.ui.message.referral;

import android.os.Handler;
import android.os.Message;

class PatientDetailHandler extends Handler {
    final ReferralPatientDetailsActivity activity;

    PatientDetailHandler(ReferralPatientDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1005:
                activity.dismissProgressDialog();
                activity.showPatientDetail(msg.obj.toString());
                break;
            case 1006:
                activity.dismissProgressDialog();
                activity.playShortToast(msg.obj.toString());
                break;
            default:
                break;
        }
    }
}
