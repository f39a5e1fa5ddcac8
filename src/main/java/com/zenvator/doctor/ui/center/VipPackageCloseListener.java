/*
 * Click handler that dismisses the current dialog of AddAndUpateVipServicePackageActivity and then
 * finishes that activity.
 */
package com.zenvator.doctor.ui.center;

import android.view.View;

class VipPackageCloseListener implements View.OnClickListener {
    final AddAndUpateVipServicePackageActivity activity;

    VipPackageCloseListener(AddAndUpateVipServicePackageActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.dismissDialog();
        this.activity.finish();
    }
}
