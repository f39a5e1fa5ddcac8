/*
 * Applies patient-list request results to PatientListActivity. Code 1005 passes the body to
 * parsePatientList, and 1006 picks a layout according to whether patients are already loaded, then
 * toasts the error. For every code it then dismisses the dialog and resets the list's load and
 * refresh states.
 */
package com.zenvator.doctor.ui.consult;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class PatientListHandler extends Handler {

    private final PatientListActivity activity;

    PatientListHandler(PatientListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1005:
                activity.parsePatientList(msg.obj.toString());
                break;
            case 1006:
                // With nothing loaded, an error shows the no-patient text and hides the search bar
                // and list; with earlier results, the list stays visible, so a failed refresh
                // keeps the old data on screen.
                if (activity.patients.size() == 0) {
                    activity.myPatientLayout.setVisibility(View.VISIBLE);
                    activity.searchLayout.setVisibility(View.GONE);
                    activity.searchResultLayout.setVisibility(View.GONE);
                    activity.patientList.setVisibility(View.GONE);
                    activity.noPatientText.setVisibility(View.VISIBLE);
                } else {
                    activity.myPatientLayout.setVisibility(View.VISIBLE);
                    // Position 5 never gets the search bar; other positions show it once patients
                    // exist.
                    if (activity.position != 5) {
                        activity.searchLayout.setVisibility(View.VISIBLE);
                    }
                    activity.searchResultLayout.setVisibility(View.GONE);
                    activity.patientList.setVisibility(View.VISIBLE);
                    activity.noPatientText.setVisibility(View.GONE);
                }
                activity.playShortToast(msg.obj.toString());
                break;
            default:
                break;
        }
        activity.dismissProgressDialog();
        activity.patientList.resetLoadTrigger();
        activity.patientList.finishRefreshNow();
    }
}
