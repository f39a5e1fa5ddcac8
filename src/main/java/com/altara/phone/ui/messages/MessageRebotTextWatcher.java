/*
 * Text watcher that shows the send button while the input holds text and hides it when the input
 * is empty. mToggleButtonStatu records which of the two states is current.
 */
package com.altara.phone.ui.messages;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class MessageRebotTextWatcher implements TextWatcher {
	final MessageRebotFragment fragment;

	MessageRebotTextWatcher(MessageRebotFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Visibility is set only when the state changes. For example, typing "a" into an empty box
		// shows the button, typing "ab" changes nothing, and clearing all text hides it again.
		if (((s != null) && !TextUtils.isEmpty(s.toString()))
				&& (fragment.mToggleButtonStatu != MessageRebotFragment.TEXT_VALID_SEND)) {
			fragment.mToggleButtonStatu = MessageRebotFragment.TEXT_VALID_SEND;
			fragment.sendButton.setVisibility(View.VISIBLE);
		} else if ((s == null)
				|| (TextUtils.isEmpty(s.toString()) && (fragment.mToggleButtonStatu != MessageRebotFragment.TEXT_EMPTY))) {
			fragment.mToggleButtonStatu = MessageRebotFragment.TEXT_EMPTY;
			fragment.sendButton.setVisibility(View.GONE);
			return;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
