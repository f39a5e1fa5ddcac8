/*
 * Returns the intent picked in the platform doctor fragment to the caller as RESULT_OK and
 * finishes SelectRecommendDoctorActivity.
 */
package com.zenvator.doctor.ui.doctor;

import android.app.Activity;
import android.content.Intent;

class RecommendResultCallback implements SearchResultListener
{
	final SelectRecommendDoctorActivity activity;
	@Override
    public void onResult(Intent intent)
    {
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
    }
	
	RecommendResultCallback(SelectRecommendDoctorActivity activity) {
		this.activity = activity;
	}
}
