/*
 * Forwards each click to the activity's handleMenuClick along with the clicked view, so one
 * listener instance can serve several menu views.
 */
package com.zenvator.doctor.ui.center;

import android.view.View;

class WXShareClickListener implements View.OnClickListener {

    final WXShareActivity activity;

    WXShareClickListener(WXShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.handleMenuClick(view);
    }
}
