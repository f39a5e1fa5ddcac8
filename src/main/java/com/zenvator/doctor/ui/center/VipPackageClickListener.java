/*
 * Saves the VIP service package through the activity and only then dismisses the dialog, so
 * savePackage runs while the dialog is still showing.
 */
package com.zenvator.doctor.ui.center;

import android.view.View;

class VipPackageClickListener implements View.OnClickListener {

    final AddAndUpateVipServicePackageActivity activity;

    VipPackageClickListener(AddAndUpateVipServicePackageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.savePackage();
        activity.dismissDialog();
    }
}
