/*
 * Runs the bound service's reAddAllAccounts off the calling thread. It does nothing when the
 * ScreenLogo has no service yet, and it only prints any RemoteException.
 */
package com.altara.phone.ui;

import android.os.RemoteException;

class AccountReloadThread extends Thread {
	final ScreenLogo screenLogo;

	AccountReloadThread(ScreenLogo logo) {
		super();
		screenLogo = logo;
	}

	/**
	 * Re-adds all accounts to the sip service
	 */
	@Override
	public void run() {
		if (screenLogo.service != null) {
			try {
				screenLogo.service.reAddAllAccounts();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

	}
}
