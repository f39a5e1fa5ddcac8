/*
 * Routes replies for ApplyReferralActivity. 1005 hands obj's text to showCost, and 1006 and 1008
 * show obj as a toast, with 1008 also closing the screen. 1007 toasts a fixed string and finishes
 * with RESULT_OK.
 */
package com.zenvator.doctor.ui.consult;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.R;

class ApplyReferralActivityHandler extends Handler {
    final ApplyReferralActivity activity;

    ApplyReferralActivityHandler(ApplyReferralActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1005:
                this.activity.showCost(message.obj.toString());
                break;
            case 1006:
                this.activity.playShortToast(message.obj.toString());
                break;
            case 1007:
                this.activity.playShortToast(R.string.apply_referral_send_success_toast);
                this.activity.setResult(Activity.RESULT_OK);
                this.activity.finish();
                break;
            case 1008:
                this.activity.playShortToast(message.obj.toString());
                this.activity.finish();
        }

        // This runs after the switch, so the dialog closes for every message, unmatched codes
        // included.
        this.activity.dismissProgressDialog();
    }
}
