/*
 * Pull-to-refresh re-sends the list request with no dialog; InterviewListHandler ends the refresh
 * state when the reply arrives.
 */
package com.zenvator.doctor.ui.message;

import com.zenvator.doctor.widget.ActionListener;

class InterviewRefreshListener implements ActionListener {
    final DoctorMessageFragment fragment;

    InterviewRefreshListener(DoctorMessageFragment doctorMessageFragment) {
        this.fragment = doctorMessageFragment;
    }

    @Override
    public void onAction() {
        this.fragment.requestList(false);
    }
}
