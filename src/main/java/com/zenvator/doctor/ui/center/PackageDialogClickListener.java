/*
 * Dialog button handler on the VIP service package screen: it saves the package and then closes
 * the dialog, in that order.
 */
package com.zenvator.doctor.ui.center;

import android.view.View;

/**
 * 点击事件
 *
 */
class PackageDialogClickListener implements View.OnClickListener {
    final AddAndUpateVipServicePackageActivity activity;

    PackageDialogClickListener(AddAndUpateVipServicePackageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.savePackage();
        activity.dismissDialog();
    }

}
