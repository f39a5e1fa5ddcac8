/*
 * Background task that sends the account, old password and new password stored on the activity to
 * the password-change HTTP call and posts the returned subcode to the activity's handler. On
 * subcode "3000" it also updates the remembered login and the local account record.
 */
package com.altara.phone.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;

import com.altara.phone.db.DBAdapter;
import com.altara.phone.utils.HttpUtil;

class ChangePasswordRunnable implements Runnable {
    final ChangePassword activity;

    ChangePasswordRunnable(ChangePassword activity) {
        this.activity = activity;
    }

    public void run() {
        String result = HttpUtil.httpChangePwd(activity.str_account, activity.str_pwd_old, activity.str_pwd_new);
        // A null result posts nothing and stores nothing, so the user gets no toast.
        if (result != null) {
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("result", result);
            message.setData(bundle);
            activity.handler.sendMessage(message);
            // On success the remembered username is kept, the remembered password is emptied in
            // default shared preferences, and the local database is given the new password for
            // this account.
            if (result.equals("3000")) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext()).edit();
                editor.putString("last_login_success_username_pref", activity.str_account);
                editor.putString("last_login_success_password_pref", "");
                editor.commit();
                DBAdapter dbAdapter = new DBAdapter(activity.getBaseContext());
                dbAdapter.open();
                dbAdapter.updatePassword(activity.str_account, activity.str_pwd_new);
                dbAdapter.close();
            }
        }
    }
}
