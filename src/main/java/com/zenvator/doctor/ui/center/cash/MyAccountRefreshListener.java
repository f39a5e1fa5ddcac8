/*
 * Runs the activity's submitCash step each time the view it is attached to is clicked.
 */
package com.zenvator.doctor.ui.center.cash;

import android.view.View;

class MyAccountRefreshListener implements View.OnClickListener {
    final MyAccountActivity activity;

    MyAccountRefreshListener(MyAccountActivity myAccountActivity) {
        this.activity = myAccountActivity;
    }

    @Override
    public void onClick(View view) {
        activity.submitCash();
    }
}
