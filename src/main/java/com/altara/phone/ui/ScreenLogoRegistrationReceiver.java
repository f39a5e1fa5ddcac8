/*
 * Broadcast receiver on the logo screen that reacts to SIP registration changes. It reloads the
 * account list, resets the status cache and, for registration-changed broadcasts, walks the
 * accounts. A status label matching a registration error or failure stops the SIP stack and
 * service, shows the label and closes the screen. The first status available for calls cancels the
 * timeout timer, marks the service running, posts the message notification and starts the doctor
 * detail request, whose result returns through getDoctorInfoHandler. Both outcomes return at once,
 * so at most one of them runs per broadcast.
 */
package com.altara.phone.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.widget.Toast;

import com.altara.phone.utils.AccountListUtils;
import com.altara.phone.utils.AccountListUtils.AccountStatusDisplay;
import com.altara.phone.utils.Log;
import com.zenvator.doctor.R;
import com.zenvator.doctor.request.DoctorDetailTask;

import java.util.HashMap;
import java.util.List;

class ScreenLogoRegistrationReceiver extends BroadcastReceiver {
    final ScreenLogo screenLogo;

    ScreenLogoRegistrationReceiver(ScreenLogo screenLogo) {
        this.screenLogo = screenLogo;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The database is opened and closed around this single read, so each broadcast works on a
        // fresh snapshot of the accounts.
        this.screenLogo.database.open();
        List listAccounts = this.screenLogo.database.getListAccounts();
        this.screenLogo.database.close();
        // The cache is replaced with an empty map on every broadcast, so the lookup below finds
        // nothing and each status is rebuilt.
        this.screenLogo.cacheStatusDisplay = new HashMap<Integer, AccountStatusDisplay>();
        // With no accounts nothing is reported, whatever the action.
        if (null == listAccounts || listAccounts.size() <= 0) {
            return;
        }
        if (intent.getAction().equals("com.altara.phone.doctor.service.REGISTRATION_CHANGED")) {
            for (int i = 0; i < listAccounts.size(); i++) {
                AccountStatusDisplay accountDisplay = (AccountStatusDisplay) this.screenLogo.cacheStatusDisplay.get(i);
                if (accountDisplay == null) {
                    // The display is looked up by the screen's current account id for every index,
                    // so each pass reflects that one account; with no current account every index
                    // is skipped.
                    if (this.screenLogo.account != null) {
                        accountDisplay = AccountListUtils.getAccountDisplay(context, this.screenLogo.account.id);
                        this.screenLogo.cacheStatusDisplay.put(i, accountDisplay);
                    }
                }

                if (accountDisplay == null) {
                    continue;
                }

                String statusLabel = accountDisplay.statusLabel;
                // A label that contains either the error text or the failed text counts as a
                // failed registration; matching is by substring of the localised strings.
                if (statusLabel.contains(context.getString(R.string.acct_regerror))
                        || statusLabel.contains(context.getString(R.string.acct_regfailed))) {
                    // 注册失败，显示状态
                    if (this.screenLogo.service != null) {
                        try {
                            // The SIP stack is stopped through the remote interface first, then
                            // the service itself below; a RemoteException is only printed, so the
                            // teardown continues.
                            this.screenLogo.service.sipStop();// 停掉service
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    Toast.makeText(context, statusLabel, Toast.LENGTH_LONG).show();
                    if (this.screenLogo.serviceIntent != null) {
                        this.screenLogo.stopService(this.screenLogo.serviceIntent);// 停掉服务
                    }
                    // Returning ends the broadcast handling, so later accounts are not checked.
                    this.screenLogo.finish();
                    return;
                } else {
                    // The detail request runs once per broadcast, for the first account that is
                    // available for calls.
                    if (accountDisplay.availableForCalls) {
                        // Cancelling the timer stops the timeout from firing once registration has
                        // succeeded.
                        if (this.screenLogo.timeOutimer != null) {
                            this.screenLogo.timeOutimer.cancel();
                        }
                        if (this.screenLogo.service != null) {
                            try {
                                // Clearing "has_been_quit" marks the session active again after an
                                // earlier quit.
                                this.screenLogo.prefProviderWrapper.setPreferenceBooleanValue("has_been_quit", false);
                                this.screenLogo.application.setServiceRunning(true);
                                this.screenLogo.service.showNotifationForNJ("com.altara.phone.doctor.action.NJ_MESSAGE_TABS", "ConversationsActivity");
                                this.screenLogo.prefProviderWrapper.setPreferenceStringValue("notifacation_action", "com.altara.phone.doctor.action.NJ_MESSAGE_TABS");
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                        Log.e("INIT SCREEN", "screenlogo start siphome!!!");
                        // 这里就要调用初始化加载数据了
                        new DoctorDetailTask(context, this.screenLogo.getDoctorInfoHandler).sendRequest();
                        return;
                    }

                }
            }

        }
    }
}
