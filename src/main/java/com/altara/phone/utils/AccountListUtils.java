/*
 * Turns an account's row from the account-status provider into a label and a can-call flag for the
 * screens. When no row is found, the unregistered label and not-available defaults are returned.
 */
package com.altara.phone.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.altara.phone.api.SipProfile;
import com.zenvator.doctor.R;

/**
 * What the screens show of an account's registration.
 */
public final class AccountListUtils {
	private AccountListUtils() {
	}

	public static final class AccountStatusDisplay {
		public String statusLabel;
		public boolean availableForCalls;
	}

	public static AccountStatusDisplay getAccountDisplay(Context ctx, long accountId) {
		AccountStatusDisplay display = new AccountStatusDisplay();
		display.statusLabel = ctx.getString(R.string.acct_unregistered);
		display.availableForCalls = false;
		// The account id is appended to the status URI, and only the first row of the result is
		// read.
		Cursor c = ctx.getContentResolver().query(
				Uri.withAppendedPath(SipProfile.ACCOUNT_STATUS_URI, String.valueOf(accountId)),
				null, null, null, null);
		if (c != null) {
			if (c.moveToFirst()) {
				int code = c.getInt(c.getColumnIndex("status_code"));
				int expires = c.getInt(c.getColumnIndex("expires"));
				String text = c.getString(c.getColumnIndex("status_text"));
				// Registered needs both a 200 code and a positive expiry. Code 200 with expires 0
				// falls through to the last branch, giving the error label plus " (200 text)".
				if (code == 200 && expires > 0) {
					display.statusLabel = ctx.getString(R.string.acct_registered);
					display.availableForCalls = true;
				} else if (code == 100 || code == 0) {
					display.statusLabel = ctx.getString(R.string.acct_registering);
				} else if (code == 403 || code == 401 || code == 404) {
					// Only 401, 403 and 404 get the failed label; the code and status text are
					// appended so the user sees the reason.
					display.statusLabel = ctx.getString(R.string.acct_regfailed) + " (" + code
							+ " " + text + ")";
				} else {
					display.statusLabel = ctx.getString(R.string.acct_regerror) + " (" + code
							+ " " + text + ")";
				}
			}
			// The cursor is closed whether or not a row was found.
			c.close();
		}
		return display;
	}
}
