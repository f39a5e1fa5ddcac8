/*
 * A background thread that waits one second and then calls exit(0) on the MobileMedicalApplication
 * instance.
 */
package com.zenvator.doctor.ui.consult;

import com.zenvator.doctor.MobileMedicalApplication;

class ExitAppThread extends Thread {
    final ShowSheetNewApkActivity activity;

    ExitAppThread(ShowSheetNewApkActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            // An interrupted or failed sleep is ignored, and the exit still runs.
            this.sleep(1000L);
        } catch (Exception e) {
            ;
        }

        MobileMedicalApplication.getInstance().exit(0);
    }
}
