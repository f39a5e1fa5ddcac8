/*
 * Handles the code check when NewRegisterCheckActivity finishes a registration. 1006 shows the
 * server text, and 1083 reports a wrong code and counts the retry. 1082 sets result 200 and goes
 * to login, passing phone and password to NewScreenLogo when both are present.
 */
package com.zenvator.doctor.ui.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.altara.phone.ui.NewScreenLogo;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;

class RegisterCheckLoginHandler extends Handler {

    final NewRegisterCheckActivity activity;

    RegisterCheckLoginHandler(NewRegisterCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1006:
                activity.dismissProgressDialog();
                activity.playShortToast("" + msg.obj.toString());
                break;
            case 1082:
                activity.dismissProgressDialog();
                // 跳转到登录页面  并自动登录
                activity.playShortToast(msg.obj.toString());
                // Result 200 is recorded for the caller; RegisterHandler opens this screen with
                // startActivityForResult and request code 1.
                activity.setResult(200);
                // If either the password or the phone is empty, the app's general login path is
                // used without prefilled credentials.
                if (!TextUtils.isEmpty(activity.password) && !TextUtils.isEmpty(activity.phone)) {
                    Intent loginIntent = new Intent(activity.context, NewScreenLogo.class);
                    Bundle b = new Bundle();
                    b.putString("userName", activity.phone);
                    b.putString("passWord", activity.password);
                    // The login screen gets the credentials with isSavePassword true and "from"
                    // set to "LoginActivity".
                    b.putBoolean("isSavePassword", true);
                    b.putString("from", "LoginActivity");
                    loginIntent.putExtras(b);
                    activity.startActivity(loginIntent);
                } else {
                    MobileMedicalApplication.getInstance().goToLogin(false, activity.context);
                }
                break;
            case 1083:
                activity.dismissProgressDialog();
                activity.playShortToast(R.string.check_code_error_toast);
                // retryCount grows by one per rejected code and is never reset in this class.
                activity.retryCount++;
                break;
            default:
                break;
        }
    }

}
