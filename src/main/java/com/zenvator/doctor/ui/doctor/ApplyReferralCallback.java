package com.zenvator.doctor.ui.doctor;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.model.PlantDoctorBean;
import com.zenvator.doctor.ui.consult.ApplyReferralActivity;

/**
 * Starts ApplyReferralActivity for the first selected doctor on message 1005;
 * shows the error text on message 1006.
 */
class ApplyReferralCallback implements Handler.Callback {
    final SelectDoctorActivity activity;

    ApplyReferralCallback(SelectDoctorActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1005:
                Intent applyReferralIntent = new Intent(activity,
                        ApplyReferralActivity.class);
                // The static selectedDoctors list must hold at least one entry before 1005
                // arrives, or get(0) throws. Only the first doctor's id and name are added to the
                // shared extras bundle, which still holds whatever the activity put there
                // earlier.
                activity.extras.putString("doctorId",
                        ((PlantDoctorBean) SelectDoctorActivity.selectedDoctors.get(0)).getDoctorid());
                activity.extras.putString("doctorName",
                        ((PlantDoctorBean) SelectDoctorActivity.selectedDoctors.get(0)).getDocName());
                applyReferralIntent.putExtras(activity.extras);
                // Request code 6 marks this reply in the activity's onActivityResult, separate
                // from the group consult request (7).
                activity.startActivityForResult(applyReferralIntent, 6);
                break;
            case 1006:
                activity.playShortToast(msg.obj.toString());
                break;
            default:
                break;
        }
        activity.dismissProgressDialog();
        return false;
    }
}
