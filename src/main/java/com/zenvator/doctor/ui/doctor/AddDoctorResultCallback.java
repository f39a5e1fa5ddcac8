/*
 * Takes the intent picked from a search result, returns it to the caller of AddDoctorActivity as
 * RESULT_OK, then finishes the activity.
 */
package com.zenvator.doctor.ui.doctor;

import android.app.Activity;
import android.content.Intent;

/**
 * 添加医生回调类
 */
class AddDoctorResultCallback implements SearchResultListener {
    final AddDoctorActivity activity;

    @Override
    public void onResult(Intent intent) {
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    AddDoctorResultCallback(AddDoctorActivity addDoctorActivity) {
        this.activity = addDoctorActivity;
    }
}
