/*
 * Menu item listener that calls the fragment's onClickAddMessage, the same call
 * ConversationsListAddClickListener makes for a view click.
 */
package com.altara.phone.ui.messages;

import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.MenuItem.OnMenuItemClickListener;

class ConversationsListAddMenuListener implements OnMenuItemClickListener {
	final ConversationsListFragment fragment;

	ConversationsListAddMenuListener(ConversationsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		fragment.onClickAddMessage();
		// Returning true reports the menu click as handled.
		return true;
	}
}
