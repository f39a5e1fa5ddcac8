/*
 * Fires on the Timer's background thread and posts a LoginTimeoutRunnable to the given Handler, so
 * the timeout's UI work runs on that Handler's thread.
 */
package com.altara.phone.ui;

import android.os.Handler;

import java.util.TimerTask;

class LoginTimeoutTask extends TimerTask{
		final ScreenLogo logo;
		final Handler handler;
		
		LoginTimeoutTask(ScreenLogo logo, Handler handler)
		{
			this.logo = logo;
			this.handler = handler;
		}
		
		@Override
		public void run() {
			handler.post(new LoginTimeoutRunnable( this )) ; 
		}
	}
