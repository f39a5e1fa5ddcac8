/*
 * Releases one permit on the shared Semaphore each time a CallHandlerPlugin reports it has loaded,
 * after logging the event, so a thread waiting on that semaphore can proceed once enough handlers
 * have loaded.
 */
package com.altara.phone.ui.account;

import com.altara.phone.utils.CallHandlerPlugin;
import com.altara.phone.utils.Log;

import java.util.concurrent.Semaphore;

class LoadReleaseListener implements CallHandlerPlugin.OnLoadListener {

	final Semaphore semaphore;
	final OutgoingAccountsLoader outgoingLoader;
	final AccountsLoader accountsLoader;
	
	LoadReleaseListener(OutgoingAccountsLoader outgoingLoader, AccountsLoader accountsLoader, Semaphore semaphore)
	{
		this.outgoingLoader = outgoingLoader;
		this.accountsLoader = accountsLoader;
		this.semaphore = semaphore;
	}
	
	@Override
	public void onLoad(CallHandlerPlugin ch) {
		Log.d("OutgoingAccountsLoader","Callhandler loaded");
		semaphore.release();
	}
}
