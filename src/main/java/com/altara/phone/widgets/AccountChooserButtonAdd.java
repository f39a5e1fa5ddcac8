package com.altara.phone.widgets;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.altara.phone.api.SipProfile;

/**
 * Holds the account messages and calls go out from: the first active SIP account in the
 * module's database (read again on every call, so a sign-in shows at once).
 */
public class AccountChooserButtonAdd extends LinearLayout {
	private boolean showExternals = true;

	public AccountChooserButtonAdd(Context context) {
		super(context);
	}

	public AccountChooserButtonAdd(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setShowExternals(boolean showExternals) {
		this.showExternals = showExternals;
	}

	public SipProfile getSelectedAccount() {
		Cursor c = getContext().getContentResolver().query(SipProfile.ACCOUNT_URI,
				SipProfile.full_projection, "active=?", new String[] { "1" }, "priority DESC");
		SipProfile account = null;
		if (c != null) {
			if (c.moveToFirst()) {
				account = new SipProfile(c);
			}
			c.close();
		}
		return account;
	}
}
