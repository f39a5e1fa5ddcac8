/*
 * Keeps a NewLoginImThread's SIP service in step with account registration and session-ending
 * broadcasts. On a registration change it finds the thread's own account among the stored accounts
 * and reads its status. An error or failed status stops the SIP service; a callable status cancels
 * the timer and marks the service running with a notification. The session-ending actions unbind
 * the service, flag the user as quit, stop the service and unregister this receiver.
 */
package com.altara.phone.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.altara.phone.api.SipProfile;
import com.altara.phone.utils.AccountListUtils;
import com.altara.phone.utils.Log;
import com.zenvator.doctor.R;
import com.zenvator.doctor.utils.Logger;

import java.util.HashMap;
import java.util.List;

class RegistrationStateReceiver extends BroadcastReceiver {
    final NewLoginImThread thread;

    RegistrationStateReceiver(NewLoginImThread thread) {
        this.thread = thread;
    }

    /**
     * Handles both registration changes and the conflict, timeout and logout broadcasts. The
     * account list is reloaded first, and an empty list ignores only a registration change.
     */
    public void onReceive(Context context, Intent intent) {
    	List<SipProfile> listAccounts;
    	AccountListUtils.AccountStatusDisplay accountDisplay;
    	
        thread.database.open();
        listAccounts = thread.database.getListAccounts();
        thread.database.close();
        // The cache is recreated on every broadcast and keyed by loop index i, so the get below
        // never finds an entry put by an earlier broadcast.
        thread.cacheStatusDisplay = new HashMap<Integer, AccountListUtils.AccountStatusDisplay>();

        if ((null == listAccounts || 0 >= listAccounts.size())
        		&& intent.getAction().equals("com.altara.phone.doctor.service.REGISTRATION_CHANGED"))
        	return;
        
        if (intent.getAction().equals("com.altara.phone.doctor.service.REGISTRATION_CHANGED")) {
        	Logger.logInfo("doctor NewLoginImThread","zw=doctor==ACTION_SIP_REGISTRATION_CHANGED  ");
        	
			for (int i = 0; i < listAccounts.size(); i++) {
				// With a known account, only list entries whose username matches are processed.
				// With thread.account null, every entry passes this test but then gets no display,
				// because the lookup needs thread.account, and is skipped.
				if (thread.account != null) {
					if (!listAccounts.get(i).username.equals(thread.account.username))
						continue;
					Logger.logInfo("doctor NewLoginImThread","zw account.username ****  = "+ thread.account.username);
				}
				accountDisplay = (AccountListUtils.AccountStatusDisplay) thread.cacheStatusDisplay.get(i);
				if (accountDisplay == null && thread.account != null) {
					// The status is fetched for thread.account.id; the list entry only decides
					// whether this iteration runs.
					accountDisplay = AccountListUtils.getAccountDisplay(context, thread.account.id);
					thread.cacheStatusDisplay.put(i, accountDisplay);
				}
				
				if (null == accountDisplay)
					continue;
				
				String accountStatusDisplay = accountDisplay.statusLabel;
				Logger.logInfo("doctor NewLoginImThread","zw register accountStatusDisplay*******  = "+ accountStatusDisplay);
				// The label is matched by substring against localized strings, so the check
				// follows the device language's wording of the error and failed labels.
				if (accountStatusDisplay.contains(context.getString(R.string.acct_regerror))
						|| accountStatusDisplay.contains(context.getString(R.string.acct_regfailed))) {
					if (thread.service != null) {
						try {
							thread.service.sipStop();
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
					
					Logger.logInfo("doctor NewLoginImThread", "zw register im failed******** reason = " + accountStatusDisplay);
					if (thread.serviceIntent != null)
						thread.mContext.stopService(thread.serviceIntent);
					// Returning leaves the loop, so no later entries are examined after a failure.
					return;
				}

				// Any other status does nothing here; only a later broadcast can act on it.
				if (accountDisplay.availableForCalls) {
					// The timer is cancelled whenever the account becomes callable, even when no
					// service is bound.
					if (thread.timeOutimer != null)
						thread.timeOutimer.cancel();
					if (thread.service != null) {
						try {
							// has_been_quit is set to false here and to true in the session-ending
							// branch below.
							thread.prefProviderWrapper.setPreferenceBooleanValue("has_been_quit", false);
							thread.application.setServiceRunning(true);
							thread.service.showNotifationForNJ("com.altara.phone.doctor.action.NJ_MESSAGE_TABS", "ConversationsActivity");
							thread.prefProviderWrapper.setPreferenceStringValue("notifacation_action","com.altara.phone.doctor.action.NJ_MESSAGE_TABS");
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
					Log.e("doctor NewLoginImThread", "screenlogo start siphome!!!");
				}
			}// end for loop
		}else if( intent.getAction().equals("zenvator_outside_login_receiver_doctor") ||
				intent.getAction().equals("zenvator_login_outtime_receiver_doctor") ||
				intent.getAction().equals("zenvator_login_out_receiver_doctor")){//出现冲突、登录超时或退出时，停止service
			// alreadyBindService is cleared before unBindService, so a second session-ending
			// broadcast does not unbind again.
			if ( thread.alreadyBindService ){

				thread.alreadyBindService = false;
	    		thread.unBindService();
			}
			thread.prefProviderWrapper.setPreferenceBooleanValue("has_been_quit", true);
			if (thread.serviceIntent != null)
				thread.mContext.stopService(thread.serviceIntent);
			// After unregistering itself, this receiver gets no further broadcasts until it is
			// registered again.
			if ( thread.registrationStateReceiver != null )
				thread.mContext.unregisterReceiver( thread.registrationStateReceiver );
		}
    }
}
