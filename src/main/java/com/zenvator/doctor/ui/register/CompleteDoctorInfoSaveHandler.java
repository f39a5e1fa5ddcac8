/*
 * Reacts to the result of saving doctor info. 1011 confirms success, sets isExitGoToLogin to 3 and
 * goes to login. 1012 shows the returned message, and goes to login as well only when that message
 * equals the commit_personal_info_failure_msg string.
 */
package com.zenvator.doctor.ui.register;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;

class CompleteDoctorInfoSaveHandler extends Handler {

    final CompleteDoctorInfoActivity activity;

    CompleteDoctorInfoSaveHandler(CompleteDoctorInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1011:
                activity.dismissProgressDialog();
                activity.playShortToast(R.string.save_personal_info_success_toast);
                // The flag is set before goToLogin so it is already in place when that call runs.
                MobileMedicalApplication.isExitGoToLogin = 3;
                MobileMedicalApplication.getInstance().goToLogin(false, activity.context);
                break;
            case 1012:
                activity.dismissProgressDialog();
                // The match is against the localized resource text, so any other failure wording
                // only produces the toast.
                if (null != msg && null != msg.obj && !TextUtils.isEmpty(msg.obj.toString())
                        && activity.context.getResources().getString(R.string.commit_personal_info_failure_msg)
                        .equals(msg.obj.toString())) {
                    MobileMedicalApplication.isExitGoToLogin = 3;
                    MobileMedicalApplication.getInstance().goToLogin(false, activity.context);
                }
                // The toast is shown in every 1012 case, after any login redirect has been
                // started.
                activity.playShortToast(msg.obj.toString());
                break;
            default:
                break;
        }
    }

}
