/*
 * Dismisses the package dialog and finishes the activity without calling savePackage, which the
 * confirm listener does call.
 */
package com.zenvator.doctor.ui.center;

import android.view.View;

class VipPackageCancelListener implements View.OnClickListener {

    final AddAndUpateVipServicePackageActivity activity;

    VipPackageCancelListener(AddAndUpateVipServicePackageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialog();
        activity.finish();
    }
}
