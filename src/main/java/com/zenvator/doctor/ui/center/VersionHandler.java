/*
 * Handles the reply to the version check on the UI thread, hiding the progress dialog for both
 * 1032 and 1033.
 */
package com.zenvator.doctor.ui.center;

import android.os.Handler;
import android.os.Message;

class VersionHandler extends Handler {

    final VersionActivity activity;

    VersionHandler(VersionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1032:
                // 检测数据是否有更新成功
                activity.dismissProgressDialog();
                String version = msg.obj.toString();
                // A reply that contains "file" is parsed as version data; any other 1032 text is
                // shown as a toast, the same way as a 1033 failure message.
                if (version.contains("file")) {
                    activity.parseVersionInfo(version);
                } else {
                    activity.playShortToast(msg.obj.toString());
                }
                break;
            case 1033:
                // 检测数据是否有更新失败
                activity.dismissProgressDialog();
                activity.playShortToast(msg.obj.toString());
                break;
        }
    }
}
