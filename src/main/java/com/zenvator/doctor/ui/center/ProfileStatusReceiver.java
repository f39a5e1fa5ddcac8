/*
 * Broadcast receiver that finishes DoctorInfoMyScanActivity when a profile status change broadcast
 * carries status "3"; other actions and statuses are ignored.
 */
package com.zenvator.doctor.ui.center;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 
 * @description 状态监听器
 *
 */
class ProfileStatusReceiver extends BroadcastReceiver {
	final DoctorInfoMyScanActivity activity;

    ProfileStatusReceiver(DoctorInfoMyScanActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("zenvator_profile_status_change_receiver_doctor".equals(intent.getAction())) {
			String status = intent.getStringExtra("status");
			// A missing extra gives null, which fails this comparison, so the activity stays open.
			if ("3".equals(status)) {
				activity.finish();
			}
		}
	}

}
