/*
 * Handles the confirm button of the recommend dialog: it returns the chosen DoctorBean as
 * "doctor_bean" with RESULT_OK and closes DoctorListActivity.
 */
package com.zenvator.doctor.ui.contacts;

import android.content.Intent;
import android.view.View;

import java.io.Serializable;

/**
 * 推荐医生---选择需要推荐的医生
 */
class DoctorRecommendClickListener implements View.OnClickListener {

    final DoctorListActivity activity;
    /**
     * Zero-based index into activity.doctors, already shifted past the list header.
     */
    final int position;

    DoctorRecommendClickListener(DoctorListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialog();
        activity.playProgressDialog(activity.context);
        Intent intent = new Intent();
        intent.putExtra("doctor_bean", (Serializable) activity.doctors.get(position));
        activity.setResult(DoctorListActivity.RESULT_OK, intent);
        activity.finish();
    }
}
