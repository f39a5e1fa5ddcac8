/*
 * Submits the login form. When Login's check passes, it saves the entered credentials, starts
 * ScreenLogo with the username, password and SD card path as extras, and closes Login.
 */
package com.altara.phone.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class LoginSubmitClickListener implements View.OnClickListener {
    final Login activity;

    LoginSubmitClickListener(Login login) {
        activity = login;
    }

    public void onClick(View view) {
        // When verifyLogin returns false, nothing is saved or started and Login stays open.
        if (activity.verifyLogin()) {
            // These values are not trimmed, so any surrounding spaces are saved and passed on as
            // typed.
            activity.saveLoginInfo(activity.user_name.getText().toString(), activity.user_pass.getText().toString());
            Intent intent = new Intent(activity, ScreenLogo.class);
            Bundle bundle = new Bundle();
            bundle.putString("userName", activity.user_name.getText().toString());
            bundle.putString("passWord", activity.user_pass.getText().toString());
            bundle.putString("sdCardPath", activity.qdkPath);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
