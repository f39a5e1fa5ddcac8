/*
 * Handles results on the certification screen. 1012 shows the error text and 1135 just closes the
 * screen. 1011 confirms the save, then either returns RESULT_OK when sourcePage is
 * "MyProfileActivity" or opens MyProfileActivity. Every handled case closes the progress dialog
 * first.
 */
package com.zenvator.doctor.ui.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.R;
import com.zenvator.doctor.ui.center.MyProfileActivity;

class ProfessionalCertificationHandler extends Handler {
    /** 外类 */
    final ProfessionalCertificationActivity activity;

    ProfessionalCertificationHandler(ProfessionalCertificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1012:
                activity.dismissProgressDialog();
                activity.playShortToast(msg.obj.toString());
                break;
            case 1135:
                activity.dismissProgressDialog();
                activity.finish();
                break;
            case 1011:
                activity.dismissProgressDialog();
                activity.playShortToast(R.string.save_personal_info_success_toast);
                // When opened from MyProfileActivity, an empty result intent is returned instead
                // of launching another profile screen.
                if ("MyProfileActivity".equals(activity.sourcePage)) {
                    Intent intent = new Intent();
                    activity.setResult(Activity.RESULT_OK, intent);
                } else {
                    Intent profileIntent = new Intent(activity.context, MyProfileActivity.class);
                    activity.startActivity(profileIntent);
                }
                // Finishing happens on both routes after the result or the new screen is set up.
                activity.finish();
                break;
            default:
                break;
        }
    }

}
