/*
 * Worker thread that reads the clicked row's sender, receiver and full_sender from the adapter's
 * cursor. It posts them to the UI thread, where the fragment's viewDetails receives them together
 * with the list position.
 */
package com.altara.phone.ui.messages;

import android.database.Cursor;

class ConversationsListItemThread extends Thread {
	final ConversationsListFragment fragment;
	final int position;

	ConversationsListItemThread(ConversationsListFragment fragment,
			int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public void run() {
		// Header rows count in the list position but not in the adapter, so they are subtracted;
		// for example, position 3 with one header reads adapter item 2.
		final Cursor cursor = (Cursor) fragment.mAdapter.getItem(position
				- fragment.getListView().getHeaderViewsCount());
		if (cursor != null) {
			String num = cursor.getString(cursor
					.getColumnIndex("sender"));
			String recevie = cursor.getString(cursor
					.getColumnIndex("receiver"));
			String full = cursor.getString(cursor
					.getColumnIndex("full_sender"));
			// A row whose sender is "SELF" posts its receiver as the number instead.
			if ("SELF".equals(num)) {
				num = recevie;
			}
			final String sendnum = num;

			// The cursor is read on the UI thread, so runOnUiThread runs viewDetails at once.
			fragment.getActivity().runOnUiThread(
					new ConversationsListDetailsRunnable(
							ConversationsListItemThread.this, sendnum, full));
		}
	}

}
