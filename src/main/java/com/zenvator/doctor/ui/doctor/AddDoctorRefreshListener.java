/*
 * When invoked, asks AddDoctorActivity to load doctors with loadDoctors(false) and leaves pageNo
 * and isLoading as they are.
 */
package com.zenvator.doctor.ui.doctor;

import com.zenvator.doctor.widget.Callback;

class AddDoctorRefreshListener implements Callback {
	final AddDoctorActivity activity;
	@Override
    public void call() {
        activity.loadDoctors(false);
    }

	AddDoctorRefreshListener(AddDoctorActivity addDoctorActivity) {
		this.activity = addDoctorActivity;
	}
}
