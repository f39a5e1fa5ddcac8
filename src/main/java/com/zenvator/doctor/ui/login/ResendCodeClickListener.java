/*
 * Leaves ResetPwdActivity by the same route as the handler's code 1011. A "change" origin goes to
 * ChangePasswordActivity, and a "forget" origin goes to FillPhoneNumberActivity with the phone
 * number under "phone". In both cases the activity is then finished.
 */
package com.zenvator.doctor.ui.login;

import android.content.Intent;
import android.view.View;

import com.zenvator.doctor.ui.center.ChangePasswordActivity;

class ResendCodeClickListener implements View.OnClickListener{
    final ResetPwdHandler handler;

    ResendCodeClickListener(ResetPwdHandler handler) {
        this.handler = handler;
    }
    
    @Override
    public void onClick(View v)
    {
        // Any other fromPage value makes the click do nothing.
        if ("change".equals(handler.activity.fromPage)) {
            Intent intent = new Intent(handler.activity.context, ChangePasswordActivity.class);
            handler.activity.startActivity(intent);
            handler.activity.finish();
        } else if ("forget".equals(handler.activity.fromPage)) {
            Intent intent = new Intent(handler.activity.context, FillPhoneNumberActivity.class);
            intent.putExtra("phone", handler.activity.phoneNumber);
            handler.activity.startActivity(intent);
            handler.activity.finish();
        }
    }
    
}
