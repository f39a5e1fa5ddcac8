/*
 * Delivers ReferralMsgListRequest results to DoctorReferralListActivity: code 1005 saves and
 * displays the response, and 1006 toasts its text. After any message it closes the progress dialog
 * and ends pull-to-refresh, so it covers both ways a request starts.
 */
package com.zenvator.doctor.ui.message.referral;

import android.os.Handler;
import android.os.Message;

class ReferralListHandler extends Handler {
    final DoctorReferralListActivity activity;

    ReferralListHandler(DoctorReferralListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1005:
                activity.saveReferrals(msg.obj.toString());
                break;
            case 1006:
                activity.playShortToast(msg.obj.toString());
                break;
            default:
                break;
        }
        activity.dismissProgressDialog();
        activity.listView.finishRefreshNow();
    }
}
