/*
 * Pull-to-refresh on the patient interview list sends the request again through
 * requestList(false); PatientInterviewListHandler stops the indicator on reply.
 */
package com.zenvator.doctor.ui.message;

import com.zenvator.doctor.widget.ActionListener;

class PatientInterviewRefreshListener implements ActionListener {
    final PatientInterviewListActivity activity;

    PatientInterviewRefreshListener(PatientInterviewListActivity patientInterviewListActivity) {
        this.activity = patientInterviewListActivity;
    }

    @Override
    public void onAction() {
        this.activity.requestList(false);
    }
}
