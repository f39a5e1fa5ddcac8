/*
 * Dialog button listener that dismisses the dialog, whichever button was pressed, and does nothing
 * else.
 */
package com.altara.phone.ui.messages;

import android.content.DialogInterface;

class MessageAdapterDismissListener implements DialogInterface.OnClickListener {
	final MessageAdapter1 adapter;

	MessageAdapterDismissListener(MessageAdapter1 adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
