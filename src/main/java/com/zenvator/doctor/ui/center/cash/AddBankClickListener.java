/*
 * Opens the add-bank screen from the activity it was built with whenever its view is clicked, and
 * waits for a result under request code 1.
 */
package com.zenvator.doctor.ui.center.cash;

import android.content.Intent;
import android.view.View;

class AddBankClickListener implements View.OnClickListener {
    final MyAccountActivity activity;

    AddBankClickListener(MyAccountActivity myAccountActivity) {
        this.activity = myAccountActivity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivityForResult(new Intent(activity.context, AddBankActivity.class), 1);
    }
}
