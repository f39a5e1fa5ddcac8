/*
 * Reloads the doctor list from page 1 and marks the load as a refresh, so the paging callbacks
 * call finishRefreshNow when the reply arrives.
 */
package com.zenvator.doctor.ui.contacts;

class DoctorListReloadListener implements com.zenvator.doctor.widget.ActionListener {
    final DoctorListActivity activity;

    DoctorListReloadListener(DoctorListActivity doctorListActivity) {
        activity = doctorListActivity;
    }

    @Override
    public void onAction() {
        activity.pageNumber = 1;
        activity.isRefresh = true;
        activity.loadDoctors(false);
    }
}
