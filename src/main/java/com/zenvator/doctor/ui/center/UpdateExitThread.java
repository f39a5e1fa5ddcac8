/*
 * Sleeps about one second off the UI thread, then calls exit(0) on the application singleton, and
 * it exits even if the sleep is interrupted.
 */
package com.zenvator.doctor.ui.center;

import com.zenvator.doctor.MobileMedicalApplication;

class UpdateExitThread extends Thread {

    final UpdateApkActivity activity;

    UpdateExitThread(UpdateApkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            sleep(1000);
        } catch (Exception e) {
        }
        MobileMedicalApplication.getInstance().exit(0);
    }
}
