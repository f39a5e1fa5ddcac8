package com.altara.phone.ui.messages.component;

import java.util.Comparator;

/** Longer codes first, so that a code is matched before any shorter code inside it. */
class KeyLengthComparator implements Comparator<String> {
	final SmileyParser parser;

	KeyLengthComparator(SmileyParser parser) {
		this.parser = parser;
	}

	@Override
	public int compare(String a, String b) {
		return b.length() - a.length();
	}
}
