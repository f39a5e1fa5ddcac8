package com.altara.phone.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activities of installed apps that offer an action (e.g. extra buttons during a call), by
 * component name to label.
 */
public final class ExtraPlugins {
	private ExtraPlugins() {
	}

	public static Map<String, String> getDynActivityPlugins(Context ctx, String action) {
		Map<String, String> plugins = new HashMap<String, String>();
		PackageManager pm = ctx.getPackageManager();
		List<ResolveInfo> found = pm.queryIntentActivities(new Intent(action), 0);
		for (ResolveInfo ri : found) {
			ComponentName cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
			plugins.put(cn.flattenToString(), String.valueOf(ri.loadLabel(pm)));
		}
		return plugins;
	}
}
