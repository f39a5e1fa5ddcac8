/*
 * Click listener that forwards any click on its view to the fragment's onClickAddMessage,
 * whichever view was clicked.
 */
package com.altara.phone.ui.messages;

import android.view.View;

class ConversationsListAddClickListener implements View.OnClickListener {
	final ConversationsListFragment fragment;

	ConversationsListAddClickListener(ConversationsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.onClickAddMessage();

	}

}
