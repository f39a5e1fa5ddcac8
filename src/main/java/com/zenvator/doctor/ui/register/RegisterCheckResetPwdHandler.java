/*
 * Handles the code check on the forgot-password route. 1006 shows the server message, and 1083
 * reports a wrong code and increments retryCount. 1082 opens ResetPwdActivity with the phone and
 * entered code, then closes this screen.
 */
package com.zenvator.doctor.ui.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.R;
import com.zenvator.doctor.ui.login.ResetPwdActivity;

class RegisterCheckResetPwdHandler extends Handler {

    final NewRegisterCheckActivity activity;

    RegisterCheckResetPwdHandler(NewRegisterCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case 1006:
                activity.dismissProgressDialog();
                activity.playShortToast("" + msg.obj.toString());
                break;
            case 1082:// 重置密码短信
                activity.dismissProgressDialog();
                // 跳转到重置密码页面
                Intent resetPwd = new Intent(activity.context, ResetPwdActivity.class);
                Bundle b = new Bundle();
                b.putString("from", "forget");
                // The phone travels under register_phone_number, the same key RegisterHandler
                // uses, and the checked code under register_phone_random.
                b.putString("register_phone_number", activity.phone);
                b.putString("register_phone_random", activity.code);
                resetPwd.putExtras(b);
                activity.startActivity(resetPwd);
                // Finishing after starting the reset screen means Back from that screen does not
                // return to the code page.
                activity.finish();
                break;
            case 1083:
                activity.dismissProgressDialog();
                activity.playShortToast(R.string.check_code_error_toast);
                activity.retryCount++;
                break;
            default:
                break;
        }
    }

}
