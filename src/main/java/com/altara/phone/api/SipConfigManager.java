/*
 * Reads and writes single phone settings by key for callers that only hold a Context. Every method
 * builds a new PreferencesProviderWrapper and forwards to it, so nothing is kept here and the
 * calls need no particular order.
 */
package com.altara.phone.api;

import android.content.Context;

import com.altara.phone.utils.PreferencesProviderWrapper;

/**
 * Static access to the phone settings.
 */
public final class SipConfigManager {
	private SipConfigManager() {
	}

	/**
	 * Passes null as the default for a missing key.
	 */
	public static String getPreferenceStringValue(Context ctx, String key) {
		return getPreferenceStringValue(ctx, key, null);
	}

	public static String getPreferenceStringValue(Context ctx, String key, String defaultValue) {
		return new PreferencesProviderWrapper(ctx).getPreferenceStringValue(key, defaultValue);
	}

	/**
	 * Passes false as the default for a missing key.
	 */
	public static boolean getPreferenceBooleanValue(Context ctx, String key) {
		return getPreferenceBooleanValue(ctx, key, false);
	}

	public static boolean getPreferenceBooleanValue(Context ctx, String key, boolean defaultValue) {
		return new PreferencesProviderWrapper(ctx).getPreferenceBooleanValue(key, defaultValue);
	}

	public static void setPreferenceStringValue(Context ctx, String key, String value) {
		new PreferencesProviderWrapper(ctx).setPreferenceStringValue(key, value);
	}

	public static void setPreferenceBooleanValue(Context ctx, String key, boolean value) {
		new PreferencesProviderWrapper(ctx).setPreferenceBooleanValue(key, value);
	}
}
