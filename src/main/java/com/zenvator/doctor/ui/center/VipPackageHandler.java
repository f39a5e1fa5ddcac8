/*
 * Finishes AddAndUpateVipServicePackageActivity after its package request. 1005 toasts the
 * returned text, sets result code 1 and finishes, while 1006 toasts and keeps the screen open.
 */
package com.zenvator.doctor.ui.center;

import android.os.Handler;
import android.os.Message;

class VipPackageHandler extends Handler {
    final AddAndUpateVipServicePackageActivity activity;

    VipPackageHandler(AddAndUpateVipServicePackageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1005:
                activity.dismissProgressDialog();
                activity.playShortToast(msg.obj.toString());
                // Result code 1 is the value the launching screen receives in onActivityResult.
                activity.setResult(1);
                activity.finish();
                break;
            case 1006:
                activity.dismissProgressDialog();
                activity.playShortToast(msg.obj.toString());
                break;
        }
    }
}
