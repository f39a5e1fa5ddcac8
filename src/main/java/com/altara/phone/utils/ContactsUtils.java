/*
 * Turns stored photo bytes into a Bitmap; null or empty data gives null without decoding.
 */
package com.altara.phone.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class ContactsUtils {
	private ContactsUtils() {
	}

	public static Bitmap getBitmapFromByte(byte[] data) {
		if (data == null || data.length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}
}
