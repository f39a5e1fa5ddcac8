package com.zenvator.doctor.ui.doctor;

import com.zenvator.doctor.widget.Callback;

/**
 * Widget callback that reloads the friend page of SelectDoctorActivity.
 */
class SelectDoctorDismissCallback implements Callback {
    final SelectDoctorActivity activity;

    SelectDoctorDismissCallback(SelectDoctorActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs when the widget fires its callback and passes false to loadFriendPage.
     */
    @Override
    public void call() {
        activity.loadPlatformPage(false);
    }
}
