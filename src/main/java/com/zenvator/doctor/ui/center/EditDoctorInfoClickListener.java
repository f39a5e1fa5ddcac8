/*
 * Opens EditDoctorInfoActivity from DoctorInfoMyActivity, passing the current doctor info and its
 * speciality list as serializable extras and waiting for a result under request code 1.
 */
package com.zenvator.doctor.ui.center;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.io.Serializable;

class EditDoctorInfoClickListener implements View.OnClickListener {
    final DoctorInfoMyActivity activity;

    EditDoctorInfoClickListener(DoctorInfoMyActivity doctorInfoMyActivity) {
        this.activity = doctorInfoMyActivity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialog();
        Intent intent = new Intent(activity.context, EditDoctorInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("doctorInfo", activity.doctorInfo);
        // experts is cast to Serializable, so its runtime list type must implement it or this
        // throws ClassCastException.
        bundle.putSerializable("doctorInfo_speciality", (Serializable) activity.experts);
        intent.putExtras(bundle);
        // The result comes back to the activity's onActivityResult with requestCode 1.
        activity.startActivityForResult(intent, 1);
    }
}
