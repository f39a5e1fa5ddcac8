package com.altara.phone.ui.incall;

import android.view.View;

/** A tap on the remote video shows or hides the call controls. */
class RenderBarClickListener implements View.OnClickListener {
	final InCallNewCard card;

	RenderBarClickListener(InCallNewCard card) {
		this.card = card;
	}

	@Override
	public void onClick(View v) {
		card.setButtonShow();
	}
}
