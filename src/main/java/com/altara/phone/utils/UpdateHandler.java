package com.altara.phone.utils;

import android.os.Handler;
import android.os.Message;

/**
 * Turns the status codes the update threads post into UpdateCallback calls on the main thread:
 * 1 check done, 2 progress, 3 download failed, 4 download done, 5 download canceled.
 */
class UpdateHandler extends Handler {
    final UpdateUtils updater;

    UpdateHandler(UpdateUtils updater) {
        this.updater = updater;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                updater.callback.checkUpdateCompleted(updater.hasNewVersion, updater.getNewVersionName());
                break;
            case 2:
                updater.callback.downloadProgressChanged(updater.progress);
                break;
            case 3:
                updater.callback.downloadCompleted(false, (CharSequence) msg.obj);
                break;
            case 4:
                updater.callback.downloadCompleted(true, "");
                break;
            case 5:
                updater.callback.downloadCanceled();
                break;
            default:
                break;
        }
    }
}
