/*
 * Handles a pick in a list of other calls: the picked call's remote contact is sent to the service
 * as the transfer target of call. The bounds check skips dialog button clicks, whose which values
 * are negative. The dialog closes whether or not a transfer was requested.
 */
package com.altara.phone.ui.incall;

import android.content.DialogInterface;
import android.os.RemoteException;

import com.altara.phone.api.SipCallSession;

import java.util.List;

/** Transfers the call to the other call picked in the list. */
class CallChoiceListener implements DialogInterface.OnClickListener {
	final InCallActivity activity;
	final SipCallSession call;
	final List<SipCallSession> choices;

	CallChoiceListener(InCallActivity activity, SipCallSession call, List<SipCallSession> choices) {
		this.activity = activity;
		this.call = call;
		this.choices = choices;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (activity.service != null && which >= 0 && which < choices.size()) {
			try {
				activity.service.xfer(call.getCallId(), choices.get(which).getRemoteContact());
			} catch (RemoteException e) {
				// service gone: nothing transferred
			}
		}
		dialog.dismiss();
	}
}
