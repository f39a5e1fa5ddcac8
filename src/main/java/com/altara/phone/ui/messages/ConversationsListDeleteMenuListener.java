/*
 * Menu item listener that calls confirmDeleteThread with null rather than a number, and reports
 * the click as handled.
 */
package com.altara.phone.ui.messages;

import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.MenuItem.OnMenuItemClickListener;

class ConversationsListDeleteMenuListener implements OnMenuItemClickListener {
	final ConversationsListFragment fragment;

	ConversationsListDeleteMenuListener(ConversationsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		fragment.confirmDeleteThread(null);
		return true;
	}
}
