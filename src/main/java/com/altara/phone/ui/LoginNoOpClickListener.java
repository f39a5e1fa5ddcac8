/*
 * Click listener whose onClick does nothing; the Login reference it stores is not read here.
 */
package com.altara.phone.ui;

import android.view.View;

class LoginNoOpClickListener implements View.OnClickListener {
    final Login activity;

    LoginNoOpClickListener(Login login) {
        activity = login;
    }

    public void onClick(View view) {
    }
}
