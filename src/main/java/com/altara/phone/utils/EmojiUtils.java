package com.altara.phone.utils;

/**
 * Finds and removes emoji (characters outside the Basic Multilingual Plane and the common
 * symbol blocks), which the IM service does not carry.
 */
public final class EmojiUtils {
	private EmojiUtils() {
	}

	private static boolean isEmoji(int cp) {
		return cp >= 0x1F000 || (cp >= 0x2600 && cp <= 0x27BF) || (cp >= 0xFE00 && cp <= 0xFE0F)
				|| cp == 0x200D;
	}

	public static boolean containsEmoji(String source) {
		if (source == null) {
			return false;
		}
		for (int i = 0; i < source.length();) {
			int cp = source.codePointAt(i);
			if (isEmoji(cp)) {
				return true;
			}
			i += Character.charCount(cp);
		}
		return false;
	}

	public static String filterEmoji(String source) {
		if (source == null || !containsEmoji(source)) {
			return source;
		}
		StringBuilder sb = new StringBuilder(source.length());
		for (int i = 0; i < source.length();) {
			int cp = source.codePointAt(i);
			if (!isEmoji(cp)) {
				sb.appendCodePoint(cp);
			}
			i += Character.charCount(cp);
		}
		return sb.toString();
	}
}
