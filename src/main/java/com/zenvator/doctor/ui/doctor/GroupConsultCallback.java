/*
 * Handles the reply to a group-consult request. On 1005 it opens GroupConsultActivity with the
 * whole static selectedDoctors list added to the activity's shared extras. On 1006 it shows the
 * message text as a toast, and every message ends by dismissing the progress dialog.
 */
package com.zenvator.doctor.ui.doctor;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.ui.consult.GroupConsultActivity;

import java.io.Serializable;

/**
 * Starts GroupConsultActivity with the selected doctors on message 1005;
 * shows the error text on message 1006.
 */
class GroupConsultCallback implements Handler.Callback {
    final SelectDoctorActivity activity;

    GroupConsultCallback(SelectDoctorActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1005:
                Intent groupConsultIntent = new Intent(activity,
                        GroupConsultActivity.class);
                // The cast throws if the list's runtime type is not Serializable; every selected
                // doctor is passed, not only the first.
                activity.extras.putSerializable("selected_doctor_data", (Serializable) SelectDoctorActivity.selectedDoctors);
                groupConsultIntent.putExtras(activity.extras);
                // Request code 7 marks this launch when its result returns to
                // SelectDoctorActivity.
                activity.startActivityForResult(groupConsultIntent, 7);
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
