/*
 * Downloads the APK on a background thread, then posts codes to the activity's handler: 1 marks
 * the download done, and while keepRunning is set, 5 resets the download state just before
 * installApk runs.
 */
package com.zenvator.doctor.ui.center;

import java.io.File;

class DownloadApkThread extends Thread {

    final UpdateApkActivity activity;
    final String apkUrl;

    DownloadApkThread(UpdateApkActivity activity, String apkUrl) {
        this.activity = activity;
        this.apkUrl = apkUrl;
    }

    @Override
    public void run() {
        // When downloadApk returns null, this thread posts no message at all.
        File file = activity.downloadApk(apkUrl);
        if (file != null) {
            try {
                sleep(300);
            } catch (Exception e) {
                activity.handler.sendEmptyMessage(4);
                e.printStackTrace();
            }
            activity.handler.sendEmptyMessage(1);
            if (activity.keepRunning) {
                activity.handler.sendEmptyMessage(5);
                activity.installApk(file); // 安装
            }
        }
    }
}
