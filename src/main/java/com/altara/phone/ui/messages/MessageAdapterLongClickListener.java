/*
 * Long-click listener that opens the view's context menu and reports the long click as consumed
 * only if a menu was shown.
 */
package com.altara.phone.ui.messages;

import android.view.View;

class MessageAdapterLongClickListener implements View.OnLongClickListener {
	final MessageAdapter1 adapter;

	MessageAdapterLongClickListener(MessageAdapter1 adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onLongClick(View v) {
		return v.showContextMenu();
	}

}
