/*
 * Confirm-button handler for the recommendation dialog. It closes the dialog, shows progress, puts
 * the chosen DoctorBean into the result intent under "doctor_bean" with RESULT_OK, and finishes
 * SelectRecommendDoctorActivity.
 */
package com.zenvator.doctor.ui.doctor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenvator.doctor.model.DoctorBean;

class RecommendDoctorClickListener implements View.OnClickListener
{
	final SelectRecommendDoctorActivity activity;
    final DoctorBean bean;

    @Override
    public void onClick(View view)
    {
        activity.dismissDialog();
        activity.playProgressDialog(activity.context);
        Intent intent = new Intent();
        intent.putExtra("doctor_bean", bean);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    RecommendDoctorClickListener(SelectRecommendDoctorActivity activity, DoctorBean docBean)
    {
    	this.activity = activity;
        bean = docBean;
    }
}
