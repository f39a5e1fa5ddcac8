package com.altara.phone.utils;

public final class StringUtils {
	private StringUtils() {
	}

	/** True for null, "" and text of blanks only. */
	public static boolean IsEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
