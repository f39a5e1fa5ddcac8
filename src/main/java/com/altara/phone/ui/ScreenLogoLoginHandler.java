/*
 * Main-thread handler for the logo screen's fetch of the logged-in user's details. On 1005 it
 * copies the stored user code, and the password when saving is enabled, from the login preferences
 * into the login record, the shared LoginBean and the user preferences. It then opens the home
 * activity and closes the logo screen. On 1006, or when the 1005 path throws, it shows a toast,
 * sets isExitGoToLogin to 2 and returns the user to login; other codes are ignored.
 */
package com.altara.phone.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.MobileMedicalHomeActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.LoginBean;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.utils.Logger;

import java.util.Map;

class ScreenLogoLoginHandler extends Handler {
    final ScreenLogo screenLogo;

    ScreenLogoLoginHandler(ScreenLogo screenLogo) {
        this.screenLogo = screenLogo;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 1005:
                // 已获取登录用户的信息
                try {
                    // msg.obj must be a Map, otherwise the cast throws and the catch below sends
                    // the user back to login.
                    Map<String, String> map = (Map<String, String>) msg.obj;
                    // 保存记住密码
                    SharedPreferences loginsp = this.screenLogo.getSharedPreferences(UserPreferencesSource.prefsName, Context.MODE_PRIVATE);
                    // Credentials are copied into the saved login only when "setSavepassword" was
                    // stored as true; missing values default to empty strings.
                    boolean isSave = loginsp.getBoolean("setSavepassword", false);
                    if (isSave) {
                        LoginBean item = this.screenLogo.loginPref.getLoginBean();
                        item.setUsercode(loginsp.getString("usercode", ""));
                        item.setPassword(loginsp.getString("password", ""));
                        this.screenLogo.loginPref.saveLogin(item);
                    }
                    // The user code is written to the shared LoginBean and to user preferences on
                    // every success, whether or not saving is enabled.
                    LoginBean.getInstance().setUsercode(loginsp.getString("usercode", ""));
                    UserPreferencesSource preferencesSource = new UserPreferencesSource(this.screenLogo.getApplicationContext());
                    preferencesSource.setUsercode(loginsp.getString("usercode", ""));
                    Logger.logInfo("id", preferencesSource.getUid());
                    Intent intent = new Intent(this.screenLogo, MobileMedicalHomeActivity.class);
                    Bundle bundle = new Bundle();
                    // A null origin falls back to "LoginActivity" and is kept on the screen, so
                    // the home activity always receives a "from" extra.
                    if (this.screenLogo.from == null) {
                        this.screenLogo.from = "LoginActivity";
                    }
                    bundle.putString("from", this.screenLogo.from);
                    intent.putExtras(bundle);
                    this.screenLogo.startActivity(intent);
                    // Finishing after startActivity takes the logo screen off the back stack.
                    this.screenLogo.finish();
                } catch (Exception e) {
                    // Any exception in the success path takes the same route back to login as
                    // message 1006.
                    this.screenLogo.playShortToast("登陆失败");
                    MobileMedicalApplication.isExitGoToLogin = 2;
                    MobileMedicalApplication.getInstance().goToLogin(false, this.screenLogo.mContext);
                }
                break;
            case 1006:
                this.screenLogo.playShortToast(this.screenLogo.getResources().getString(R.string.doctor_get_self_message_failure));
                MobileMedicalApplication.isExitGoToLogin = 2;
                MobileMedicalApplication.getInstance().goToLogin(false, this.screenLogo.mContext);
                break;

            default:
                break;
        }
    }
}
