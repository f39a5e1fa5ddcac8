/*
 * Holds the name and icon views of one account row, found once in newView and reused by bindView.
 */
package com.altara.phone.ui.account;

import android.widget.ImageView;
import android.widget.TextView;

class AccountViewHolder {
	final AccountsChooserAdapter adapter;
	
	TextView nameView;
	ImageView iconView;
	
	AccountViewHolder(AccountsChooserAdapter adapter)
	{
		this.adapter = adapter;
	}
}
