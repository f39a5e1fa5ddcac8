/*
 * Runs the login timeout on the Handler's thread: it stops the screen's service if an intent for
 * one was kept, shows a long timeout toast, then finishes the screen.
 */
package com.altara.phone.ui;

import android.widget.Toast;

import com.zenvator.doctor.R;

class LoginTimeoutRunnable implements Runnable {

	final LoginTimeoutTask task;
	
	LoginTimeoutRunnable(LoginTimeoutTask task)
	{
		this.task = task;
	}
	
	@Override
	public void run() {
		if (task.logo.serviceIntent!=null) {
			task.logo.stopService(task.logo.serviceIntent);
		}
		
		Toast.makeText(task.logo, R.string.login_timeout, Toast.LENGTH_LONG).show();
		task.logo.finish();	
	}

}
