package com.altara.phone.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

/**
 * Android version checks and settings upgrades between app or system versions.
 */
public final class Compatibility {
	private Compatibility() {
	}

	public static int getApiLevel() {
		return Build.VERSION.SDK_INT;
	}

	public static boolean isCompatible(int apiLevel) {
		return Build.VERSION.SDK_INT >= apiLevel;
	}

	public static boolean isTabletScreen(Context ctx) {
		int size = ctx.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/** Settings changes between app versions: none are needed for the versions in use. */
	public static void updateVersion(PreferencesWrapper prefs, int lastSeenVersion, int runningVersion) {
		prefs.setPreferenceStringValue("last_app_version", String.valueOf(runningVersion));
	}

	/** On a new Android version the audio settings are chosen again by the service. */
	public static void updateApiVersion(PreferencesWrapper prefs, int lastSeenApi, int runningApi) {
		prefs.setPreferenceBooleanValue("use_mode_api", runningApi >= 11);
	}
}
