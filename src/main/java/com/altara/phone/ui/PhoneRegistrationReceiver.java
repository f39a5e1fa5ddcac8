/*
 * Reacts to SIP registration-change broadcasts for the application. It reloads all accounts from
 * the database, opening and closing it around that single read, and rebuilds the per-account
 * status cache. When an account can take calls, it moves the user from the current activity to
 * SipHome. Other actions, or an empty account list, only reset the cache.
 */
package com.altara.phone.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.altara.phone.api.SipProfile;
import com.altara.phone.api.SipUri;
import com.altara.phone.utils.AccountListUtils;

import java.util.HashMap;
import java.util.List;

class PhoneRegistrationReceiver extends BroadcastReceiver {
    final PhoneApplication application;

    PhoneRegistrationReceiver(PhoneApplication application) {
        this.application = application;
    }

    public void onReceive(Context context, Intent intent) {
    	List<SipProfile> listAccounts;
    	AccountListUtils.AccountStatusDisplay accountStatusDisplay;
    	
        application.database.open();
        listAccounts = application.database.getListAccounts();
        application.database.close();
        // The cache is replaced before the action check, so broadcasts that are otherwise ignored
        // still clear the cached statuses.
        application.cacheStatusDisplay = new HashMap<Integer, AccountListUtils.AccountStatusDisplay>();
        if (null != listAccounts && 0 < listAccounts.size()) {
            if (intent.getAction().equals("com.altara.phone.doctor.service.REGISTRATION_CHANGED")) {
                boolean launched = false;
                for(int i = 0; i < listAccounts.size(); i++) {
                	SipProfile account = listAccounts.get(i);
                	// The cache was just recreated, so this always misses. Every entry is looked
                	// up by its own account id.
                	accountStatusDisplay = (AccountListUtils.AccountStatusDisplay) application.cacheStatusDisplay.get(i);
                	if (null == accountStatusDisplay) {
                		// The cache key is the list position i, while the status is computed from
                		// account.id, so key 0 holds the first listed account's status.
                		accountStatusDisplay = AccountListUtils.getAccountDisplay(context, account.id);
                        application.cacheStatusDisplay.put(i, accountStatusDisplay);
                    }
					String s = accountStatusDisplay.statusLabel;
					// When callable, the login dialog is dismissed if Login is current,
					// check_login is set and SipHome is started, once per broadcast.
					if ( accountStatusDisplay.availableForCalls && !launched ) {
						launched = true;
						if ( application.activity_this instanceof Login ) {
							application.alert_log.dismiss();
						}
						SipUri.check_login = true;
						// The intent is built with activity_this as its context but started
						// through the application. With two callable accounts, the launched flag
						// means SipHome starts once, for the first callable account in list order.
						application.startActivity( new Intent( application.activity_this, SipHome.class ) );
					}
                }
            }
        }
    }
}
