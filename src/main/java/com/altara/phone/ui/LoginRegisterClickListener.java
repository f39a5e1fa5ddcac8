/*
 * On click, opens the Register activity from Login. Login is not finished, so it stays underneath.
 */
package com.altara.phone.ui;

import android.content.Intent;
import android.view.View;

class LoginRegisterClickListener implements View.OnClickListener {
    final Login activity;

    LoginRegisterClickListener(Login login) {
        activity = login;
    }

    public void onClick(View view) {
        Intent intent = new Intent(activity, Register.class);
        activity.startActivity(intent);
    }
}
