/*
 * Background step of quitting: it encrypts the direct log file, deletes the plain file, then asks
 * the home screen to disconnect and quit.
 */
package com.altara.phone.ui;

import com.altara.phone.utils.Log;
import com.altara.phone.utils.PreferencesWrapper;

import java.io.File;

class EncryptLogsThread extends Thread {
    final SipHome home;

    EncryptLogsThread(SipHome sipHome) {
        home = sipHome;
    }

    @Override
    public void run() {

        // 加密日志文件
        File file = PreferencesWrapper.getLogsFile(this.home, true);
        if (file != null && file.exists()) {
            try {
                Log.encrypt(file, "YOUR_LOG_ENCRYPTION_KEY");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The plain file is deleted even when encryption threw, because the catch only prints
            // the trace.
            file.delete();
        }
        // Runs whether or not a log file existed, so the quit always goes ahead.
        this.home.disconnectAndQuit();
    }
}
