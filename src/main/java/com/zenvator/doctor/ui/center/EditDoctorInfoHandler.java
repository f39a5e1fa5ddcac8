/*
 * Handles save replies for EditDoctorInfoActivity, using code 1011 for success and 1012 for
 * failure rather than 1005 and 1006.
 */
package com.zenvator.doctor.ui.center;

import android.os.Handler;
import android.os.Message;

class EditDoctorInfoHandler extends Handler {
    final EditDoctorInfoActivity activity;

    EditDoctorInfoHandler(EditDoctorInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1011:
                activity.dismissProgressDialog();
                activity.playShortToast("保存信息成功...");
                // Both change flags are cleared before the screen finishes, and the caller
                // receives result code 200.
                activity.avatarChanged = false;
                activity.qualificationChanged = false;
                activity.setResult(200);
                activity.finish();
                break;
            case 1012:
                activity.dismissProgressDialog();
                activity.playShortToast(msg.obj.toString());
                break;
            default:
                break;
        }
    }

}
