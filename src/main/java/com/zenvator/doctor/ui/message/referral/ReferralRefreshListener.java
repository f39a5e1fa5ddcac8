/*
 * Pull-to-refresh callback installed by DoctorReferralListActivity; it re-requests referrals
 * without a dialog, and ReferralListHandler ends the pull indicator.
 */
package com.zenvator.doctor.ui.message.referral;

import com.zenvator.doctor.widget.ActionListener;

//刷新回调
class ReferralRefreshListener implements ActionListener {
    final DoctorReferralListActivity activity;

    ReferralRefreshListener(DoctorReferralListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.requestReferrals(false);
    }
}
