/*
 * Back-button handler for Register that finishes the activity, returning to whatever started it.
 */
package com.altara.phone.ui;

import android.view.View;

class RegisterBackClickListener implements View.OnClickListener {
    final Register activity;

    RegisterBackClickListener(Register register) {
        activity = register;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
