/*
 * Handles the outcome of a registration request. On 1005 it stores the account and an MD5 of the
 * password, sets isExitGoToLogin to 3, and opens NewRegisterCheckActivity for a result with the
 * phone, hashed password and source. On 1006 it only shows the server text.
 */
package com.zenvator.doctor.ui.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.model.LoginBean;
import com.zenvator.doctor.prefs.UserPreferencesSource;

import org.apache.commons.codec.digest.DigestUtils;

class RegisterHandler extends Handler {

    final RegisterActivity activity;

    RegisterHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1006:
                activity.dismissProgressDialog();
                activity.playShortToast(msg.obj.toString() + "");
                break;
            case 1005:
                // 存储登录信息并跳转到验证码页面
                // 存储用户名密码信息
                UserPreferencesSource userPreference = new UserPreferencesSource(activity.context);
                LoginBean lastLoginBean = LoginBean.getInstance();
                // md5Hex gives a 32-character lowercase hex string. The same hash is computed
                // again for the intent extra, so both places hold identical values.
                lastLoginBean.setPassword(DigestUtils.md5Hex(activity.password));
                lastLoginBean.setUsercode(activity.account);
                // Only the user code is written to preferences here; the password hash is kept on
                // the LoginBean singleton.
                userPreference.setUsercode(activity.account);
                MobileMedicalApplication.isExitGoToLogin = 3;
                activity.dismissProgressDialog();
                Intent codeIntent = new Intent(activity.context, NewRegisterCheckActivity.class);
                Bundle b = new Bundle();
                b.putString("register_phone_number", activity.account);
                b.putString("register_phone_pwd", DigestUtils.md5Hex(activity.password));
                b.putString("from", "RegisterActivity");
                codeIntent.putExtras(b);
                // Request code 1 lets RegisterActivity match the code screen's result;
                // RegisterCheckLoginHandler sets 200 on success.
                activity.startActivityForResult(codeIntent, 1);
                break;
            default:
                break;
        }
    }

}
