package com.altara.phone.ui.incall;

import android.os.Message;

import com.altara.phone.models.CallerInfo;

/** Looks up the caller's contact name off the main thread and shows it on the card. */
class RemoteNameLoader extends Thread {
	final InCallNewCard card;

	RemoteNameLoader(InCallNewCard card) {
		this.card = card;
	}

	@Override
	public void run() {
		final CallerInfo info = CallerInfo.getCallerInfoFromSipUri(card.getContext(),
				card.cachedRemoteUri);
		if (info.contactExists && info.name != null) {
			Message msg = InCallNewCard.userHandler.obtainMessage(InCallNewCard.LOAD_CALLER_INFO, new Runnable() {
				@Override
				public void run() {
					card.contactName.setText(info.name);
				}
			});
			InCallNewCard.userHandler.sendMessage(msg);
		}
	}
}
