/*
 * Applies download events to UpdateApkActivity on the UI thread, keyed by msg.what: 0 reports
 * progress, 1 marks the download finished, and 2, 3 and 4 each show their own error toast before
 * resetting the download state.
 */
package com.zenvator.doctor.ui.center;

import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.R;

class UpdateApkHandler extends Handler {

    final UpdateApkActivity activity;

    UpdateApkHandler(UpdateApkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // 更新进度条
            case 0:
                // Progress arrives as text in msg.obj and is parsed to a Long, so a non-numeric
                // value throws NumberFormatException here.
                activity.updateProgress(Long.valueOf(msg.obj.toString()));
                break;
            // 下载完成
            case 1:
                activity.downloading = false;
                break;
            // 提示 下载失败
            case 2:
                activity.playShortToast(activity.context.getResources().getString(
                        R.string.upload_apk_error_toast));
                activity.resetDownloadState();
                break;
            // 网络异常提示
            case 3:
                activity.playShortToast(activity.getString(
                        R.string.net_connect_failure_toast));
                activity.resetDownloadState();
                break;
            // 提示 更新异常
            case 4:
                activity.playShortToast(activity.getString(
                        R.string.upload_apk_failed_toast));
                activity.resetDownloadState();
                break;
            // Code 5 resets the state without a toast; the download thread posts it right before
            // installing.
            case 5:
                activity.resetDownloadState();
                break;
        }
    }
}
