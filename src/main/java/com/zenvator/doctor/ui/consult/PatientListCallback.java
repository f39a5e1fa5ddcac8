/*
 * Forwards the list widget's action event to PatientListActivity, reloading the patients for its
 * current category position.
 */
package com.zenvator.doctor.ui.consult;

import com.zenvator.doctor.widget.ActionListener;

class PatientListCallback implements ActionListener {

    private final PatientListActivity activity;

    PatientListCallback(PatientListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.loadPatientsByType(activity.position);
    }
}
