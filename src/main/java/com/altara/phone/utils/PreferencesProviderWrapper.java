/*
 * Wraps the app's default SharedPreferences with typed getters and setters, checks whether the
 * current network type may take incoming calls, and builds the app's media and log folders. Each
 * setter commits before returning. Getters fall back to null, false or 0 when a key is unset.
 */
package com.altara.phone.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;

/**
 * The phone module's settings (the app's default shared preferences), as the service and the
 * screens read and write them.
 */
public class PreferencesProviderWrapper {
	/**
	 * Every folder is created under this name at the chosen storage root.
	 */
	private static final String APP_FOLDER = "MChat";
	protected final Context context;
	protected final SharedPreferences prefs;

	public PreferencesProviderWrapper(Context context) {
		this.context = context;
		this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public String getPreferenceStringValue(String key) {
		return getPreferenceStringValue(key, null);
	}

	public String getPreferenceStringValue(String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}

	public boolean getPreferenceBooleanValue(String key) {
		return getPreferenceBooleanValue(key, false);
	}

	public boolean getPreferenceBooleanValue(String key, boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}

	public float getPreferenceFloatValue(String key) {
		return prefs.getFloat(key, 0f);
	}

	public void setPreferenceStringValue(String key, String value) {
		// Each setter opens its own editor and commits at once, so saving several settings means
		// several separate writes.
		prefs.edit().putString(key, value).commit();
	}

	public void setPreferenceBooleanValue(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	public void setPreferenceFloatValue(String key, float value) {
		prefs.edit().putFloat(key, value).commit();
	}

	/**
	 * True when there is a connected network whose kind is allowed for incoming calls
	 * ("use_wifi_in", "use_3g_in", "use_other_in"; allowed unless set to false).
	 */
	public boolean isValidConnectionForIncoming() {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no ConnectivityManager, or no connected network, incoming calls are refused.
		NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
		if (ni == null || !ni.isConnected()) {
			return false;
		}
		// Wi-Fi, mobile and all other network types each have their own key, and a key that is
		// unset allows calls.
		switch (ni.getType()) {
		case ConnectivityManager.TYPE_WIFI:
			return getPreferenceBooleanValue("use_wifi_in", true);
		case ConnectivityManager.TYPE_MOBILE:
			return getPreferenceBooleanValue("use_3g_in", true);
		default:
			return getPreferenceBooleanValue("use_other_in", true);
		}
	}

	public static PackageInfo getCurrentPackageInfos(Context ctx) {
		try {
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// Null when the package cannot be found, so callers must check.
			return null;
		}
	}

	private static File getFolder(Context ctx, String name) {
		File root = Environment.getExternalStorageDirectory();
		// Falls back to the app's internal files folder when external storage is missing or not
		// writable, so the folders can end up private to the app.
		if (root == null || !root.canWrite()) {
			root = ctx.getFilesDir();
		}
		// For example, getImagesFolder on writable external storage gives <external
		// root>/MChat/images.
		File dir = new File(new File(root, APP_FOLDER), name);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	public static File getRecordsFolder(Context ctx) {
		return getFolder(ctx, "records");
	}

	public static File getImagesFolder(Context ctx) {
		return getFolder(ctx, "images");
	}

	public static File getVideosFolder(Context ctx) {
		return getFolder(ctx, "videos");
	}

	public static File getDocsFolder(Context ctx) {
		return getFolder(ctx, "docs");
	}

	public static File getThumbnailsFolder(Context ctx) {
		return getFolder(ctx, "thumbnails");
	}

	/**
	 * Package-private, so only code in this package can ask for the logs folder.
	 */
	static File getLogsFolder(Context ctx) {
		return getFolder(ctx, "logs");
	}
}
