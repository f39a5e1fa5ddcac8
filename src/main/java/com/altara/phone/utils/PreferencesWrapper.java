package com.altara.phone.utils;

import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Settings access for the screens, plus codec priorities and log files.
 */
public class PreferencesWrapper extends PreferencesProviderWrapper {

	public PreferencesWrapper(Context context) {
		super(context);
	}

	/** Stores the priority of a codec for wideband ("wb") or narrowband ("nb") links. */
	public void setCodecPriority(String codecName, String type, String priority) {
		setPreferenceStringValue("codec_" + codecName.toLowerCase(Locale.US) + "_" + type, priority);
	}

	public String getCodecPriority(String codecName, String type, String defaultValue) {
		return getPreferenceStringValue("codec_" + codecName.toLowerCase(Locale.US) + "_" + type,
				defaultValue);
	}

	/** A new log file name in the logs folder (or null when the folder cannot be written). */
	public static File getLogsFile(Context ctx, boolean isPjsip) {
		File dir = getLogsFolder(ctx);
		if (dir == null || !dir.canWrite()) {
			return null;
		}
		String stamp = new SimpleDateFormat("yy-MM-dd_HHmmss", Locale.US).format(new Date());
		return new File(dir, (isPjsip ? "pjsip-logs_" : "logs_") + stamp + ".txt");
	}

	public static void cleanLogsFiles(Context ctx) {
		File dir = getLogsFolder(ctx);
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isFile()) {
					f.delete();
				}
			}
		}
	}
}
