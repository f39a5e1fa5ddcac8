/*
 * Handles the outcome of saving the personal info form. On 1011 it closes the progress dialog,
 * shows the success toast and routes to login. On 1012 it closes the progress dialog and toasts
 * the returned message, and it also routes to login when that message matches one resource string.
 */
package com.zenvator.doctor.ui.center;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;

class PersonalInfoSaveHandler extends Handler {
    final RefillPersonalInfoActivity activity;

    PersonalInfoSaveHandler(RefillPersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1011:
                activity.dismissProgressDialog();
                activity.playShortToast(R.string.save_personal_info_success_toast);
                // The exit flag is set to 3 before goToLogin(false, ...), the same order as in the
                // logout handler.
                MobileMedicalApplication.isExitGoToLogin = 3;
                MobileMedicalApplication
                        .getInstance().goToLogin(false, activity.context);
                break;
            case 1012:
                activity.dismissProgressDialog();
                // Login is forced only when the text of msg.obj exactly equals
                // commit_personal_info_failure_msg; any other text only produces a toast.
                if (msg != null && msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())
                        && activity.context.getResources().getString(R.string.commit_personal_info_failure_msg).equals(msg.obj.toString())) {
                    MobileMedicalApplication.isExitGoToLogin = 3;
                    MobileMedicalApplication
                            .getInstance().goToLogin(false, activity.context);
                }
                // This toast runs in both 1012 branches, so the message also shows on the
                // forced-login path.
                if (msg.obj != null) {
                    activity.playShortToast(msg.obj.toString());
                }
                break;
        }
    }
}
