/*
 * Routes PatientDetailsActivityModify request results on the main thread, and each known code
 * dismisses the progress dialog. 1005 stores the NewPatientDetailsBean from msg.obj and refreshes
 * the screen, 1105 shows the case-manager toast, 1006, 1055 and 1106 toast the server text, and
 * 1054 only closes the dialog. Unknown codes leave the dialog open.
 */
package com.zenvator.doctor.ui.consult;

import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.model.NewPatientDetailsBean;

class PatientDetailsHandler extends Handler {

    private final PatientDetailsActivityModify activity;

    PatientDetailsHandler(PatientDetailsActivityModify activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1006:
                activity.dismissProgressDialog();
                activity.playShortToast(msg.obj.toString());
                break;
            case 1005:
                activity.dismissProgressDialog();
                // msg.obj must be a NewPatientDetailsBean here, unlike the string bodies of the
                // other codes; storing it lets the rename listener and the VIP receiver read the
                // patient id later.
                activity.patientDetails = (NewPatientDetailsBean) msg.obj;
                activity.refreshPatient(activity.patientDetails, true);
                break;
            case 1054:
                activity.dismissProgressDialog();
                break;
            case 1055:
                activity.dismissProgressDialog();
                activity.playShortToast(msg.obj.toString());
                break;
            case 1105:
                activity.dismissProgressDialog();
                activity.showCaseManagerToast();
                break;
            case 1106:
                activity.dismissProgressDialog();
                activity.playShortToast(msg.obj.toString());
                break;
            default:
                break;
        }
    }
}
