/*
 * Receives the doctor posted as message 0 by the list click listeners and hands it to
 * toggleDoctor. Every message, whatever its code, also dismisses the progress dialog.
 */
package com.zenvator.doctor.ui.doctor;

import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.model.PlantDoctorBean;

/**
 * Handler callback that toggles the doctor sent with message 0.
 */
class SelectDoctorLoadCallback implements Handler.Callback {
    final SelectDoctorActivity activity;

    SelectDoctorLoadCallback(SelectDoctorActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // msg.obj must be a PlantDoctorBean, or this cast throws.
                PlantDoctorBean doctor = (PlantDoctorBean) msg.obj;
                activity.toggleDoctor(doctor);
                break;
        }
        activity.dismissProgressDialog();
        return false;
    }
}
