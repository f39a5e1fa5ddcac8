/*
 * When the list widget's callback fires, loads doctors with a false flag without changing
 * pageNumber or isRefresh first.
 */
package com.zenvator.doctor.ui.contacts;

class DoctorListRefreshListener implements com.zenvator.doctor.widget.Callback {
    final DoctorListActivity activity;

    DoctorListRefreshListener(DoctorListActivity doctorListActivity) {
        activity = doctorListActivity;
    }

    @Override
    public void call() {
        activity.loadDoctors(false);
    }
}
