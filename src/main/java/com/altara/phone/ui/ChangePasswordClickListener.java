/*
 * Click handler for the change-password form: it reads the owning ChangePassword activity's four
 * input fields, stores the trimmed text in the activity's string fields and passes those four
 * strings to the activity's validator.
 */
package com.altara.phone.ui;

import android.view.View;

class ChangePasswordClickListener implements View.OnClickListener {
    final ChangePassword activity;

    ChangePasswordClickListener(ChangePassword activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // Because of the trimming, a field holding only spaces reaches the validator as an empty
        // string.
        activity.str_account = activity.account.getText().toString().trim();
        activity.str_pwd_old = activity.pwd_old.getText().toString().trim();
        activity.str_pwd_new = activity.pwd_new.getText().toString().trim();
        activity.str_pwd_confirm = activity.pwd_confirm.getText().toString().trim();
        activity.RequiredFieldValidator(activity.str_account, activity.str_pwd_old, activity.str_pwd_new, activity.str_pwd_confirm);
    }
}
