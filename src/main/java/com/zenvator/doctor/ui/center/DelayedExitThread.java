/*
 * Sleeps about one second off the UI thread, then calls exit(0) on the application singleton; if
 * the sleep is interrupted, the exception is ignored and the exit still runs.
 */
package com.zenvator.doctor.ui.center;

import com.zenvator.doctor.MobileMedicalApplication;

class DelayedExitThread extends Thread {

    final UpdateApkConfirmListener confirmListener;

    DelayedExitThread(UpdateApkConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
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
