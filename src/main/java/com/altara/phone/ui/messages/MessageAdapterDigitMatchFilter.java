/*
 * Linkify match filter that lets a candidate link through only when it holds enough digits.
 */
package com.altara.phone.ui.messages;

import android.text.util.Linkify;

class MessageAdapterDigitMatchFilter implements Linkify.MatchFilter {
	final MessageAdapter1 adapter;

	MessageAdapterDigitMatchFilter(MessageAdapter1 adapter) {
		this.adapter = adapter;
	}

	@Override
	public final boolean acceptMatch(CharSequence s, int start, int end) {
		// Accept only matches with at least 8 digits
		int digitCount = 0;
		// Only the matched range is scanned, and the loop returns at the eighth digit; for
		// example, "555-1234" has seven digits and is rejected.
		for (int i = start; i < end; i++) {
			if (Character.isDigit(s.charAt(i))) {
				digitCount++;
				if (digitCount >= 8) {
					return true;
				}
			}
		}
		return false;
	}

}
