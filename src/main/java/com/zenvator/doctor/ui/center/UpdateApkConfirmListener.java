/*
 * Handles the update dialog's confirm button: it dismisses the dialog and sets result 100, and
 * when isImportant is "1" it shows a toast and exits the app about a second later.
 */
package com.zenvator.doctor.ui.center;

import android.view.View;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;

class UpdateApkConfirmListener implements View.OnClickListener {

    final UpdateApkActivity activity;

    UpdateApkConfirmListener(UpdateApkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialog();
        activity.setResult(100);
        if ("1".equals(activity.versionModel.getIsImportant())) {
            activity.playShortToast(R.string.version_low_toast);
            new DelayedExitThread(this).start();
        } else {
            // Any other isImportant value, null included, saves "0" with the version code and just
            // closes the screen.
            MobileMedicalApplication.getInstance().saveUpdateApk("0", activity.versionModel.getVersionCode());
            activity.finish();
        }
    }
}
