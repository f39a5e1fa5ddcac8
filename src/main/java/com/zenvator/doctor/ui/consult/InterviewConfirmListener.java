/*
 * Lets an ActionListener confirmation reload InterviewPeopleCountActivity's records by calling
 * loadRecords(true).
 */
package com.zenvator.doctor.ui.consult;

import com.zenvator.doctor.widget.ActionListener;

class InterviewConfirmListener implements ActionListener {
    final InterviewPeopleCountActivity activity;

    InterviewConfirmListener(InterviewPeopleCountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.loadRecords(true);
    }
}
