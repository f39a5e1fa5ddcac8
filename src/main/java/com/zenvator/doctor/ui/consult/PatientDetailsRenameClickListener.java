/*
 * Opens AddRenamesActivity for the patient shown in PatientDetailsActivityModify, passing its id
 * as "id" and waiting for the result under request code 123.
 */
package com.zenvator.doctor.ui.consult;

import android.content.Intent;
import android.view.View;

class PatientDetailsRenameClickListener implements View.OnClickListener {

    private final PatientDetailsActivityModify activity;

    PatientDetailsRenameClickListener(PatientDetailsActivityModify activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AddRenamesActivity.class);
        // patientDetails is set by PatientDetailsHandler on a 1005 reply, so this click needs the
        // details to be loaded first.
        intent.putExtra("id", activity.patientDetails.getPatientId());
        activity.startActivityForResult(intent, 123);
    }
}
