/*
 * Background thread that prunes the call log folder under external storage: once the folder lists
 * more than 15 entries, it deletes every listed entry.
 */
package com.altara.phone.ui;

import android.os.Environment;

import java.io.File;

class CleanLogFilesThread extends Thread {
    final SipHome home;

    CleanLogFilesThread(SipHome sipHome) {
        this.home = sipHome;
    }

    @Override
    public void run() {
        // 删除多余的回话日志
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "DeFensPhone" + File.separator + "logs");

        if (file != null && file.exists()) {
            // listFiles returns null when the path is not a readable directory. With 15 entries
            // nothing is removed, and with 16 entries all 16 are deleted.
            File[] files = file.listFiles();
            if (files != null && files.length > 15) {
                for (int i = 0; i < files.length; i++) {
                    files[i].delete();
                }
            }
        }
    }
}
