/*
 * Restarts the doctor list at page 1. Setting isLoading makes AddDoctorPagingHandler clear the old
 * rows before it appends the new first page.
 */
package com.zenvator.doctor.ui.doctor;

class AddDoctorReloadListenerImpl implements com.zenvator.doctor.widget.ActionListener {
	final AddDoctorActivity activity;
	
	@Override
    public void onAction() {
        activity.pageNo = 1;
        activity.isLoading = true;
        activity.loadDoctors(false);
    }
	
	AddDoctorReloadListenerImpl(AddDoctorActivity addDoctorActivity) {
		this.activity = addDoctorActivity;
	}
}
