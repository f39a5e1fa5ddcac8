/*
 * Runs on the UI thread for the share activity: code 3, which the image-loading thread posts after
 * saving the scan image, shows a saved toast and closes the screen, and other codes are ignored.
 */
package com.zenvator.doctor.ui.center;

import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.R;

class WXShareHandler extends Handler {

    final WXShareActivity activity;

    WXShareHandler(WXShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // 保存图片成功
            case 3:
                activity.playShortToast(R.string.save_scan_toast);
                activity.finish();
                break;
        }
    }
}
