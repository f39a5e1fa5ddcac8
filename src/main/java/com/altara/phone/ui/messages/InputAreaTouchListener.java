/*
 * When a touch on the input area is released, opens the text-input state unless the keyboard state
 * has changed.
 */
package com.altara.phone.ui.messages;

import android.view.MotionEvent;
import android.view.View;

class InputAreaTouchListener implements View.OnTouchListener {

	final MessageNewFragment fragment;

	InputAreaTouchListener(MessageNewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {

		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (!fragment.vKeyBordListenar.isKeyboardStateChanged()) {
				fragment.showEditTextEvent();
			}
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {

		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}

}
