/*
 * Opens the more consultation records screen for the patient shown by
 * PatientInterviewListActivity.
 */
package com.zenvator.doctor.ui.message;

import android.content.Intent;
import android.view.View;

import com.zenvator.doctor.ui.consult.MoreConsultaRecordsActivity;

class MoreRecordsClickListener implements View.OnClickListener {
    final PatientInterviewListActivity activity;

    MoreRecordsClickListener(PatientInterviewListActivity patientInterviewListActivity) {
        this.activity = patientInterviewListActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity.context, MoreConsultaRecordsActivity.class);
        // patientId is read at click time, so the screen gets whatever patient the activity holds
        // then.
        intent.putExtra("patientId", this.activity.patientId);
        this.activity.startActivity(intent);
    }
}
