/*
 * Stateless static checks, each answering from the system service or the lists at the moment of
 * the call. isNetworkAvailable and isNetworkConnected delegate to isConnected. isForeground
 * delegates to isAppForeground. isListEqual compares two lists item by item.
 */
package com.zenvator.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;

/** Network and app state checks of the newer screens. */
public class NetworkUtils {

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Either a missing service or no active network gives false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return isConnected(context);
    }

    /** True when both lists hold equal items in the same order (null counts as empty). */
    public static boolean isListEqual(List<?> first, List<?> second) {
        // A null list is given size 0, so null and an empty list compare equal. Lists of different
        // size stop here without comparing items.
        int n1 = first == null ? 0 : first.size();
        int n2 = second == null ? 0 : second.size();
        if (n1 != n2) {
            return false;
        }
        for (int i = 0; i < n1; i++) {
            Object a = first.get(i);
            Object b = second.get(i);
            // The check is null-safe. A null item equals only a null item, so [x, null] against
            // [x, null] is true, and [x, null] against [x, y] is false.
            if (a == null ? b != null : !a.equals(b)) {
                return false;
            }
        }
        return true;
    }

    /** True while one of this app's processes is in the foreground. */
    public static boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The process list may be null, which counts as not in the foreground.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only a process named exactly like the package is looked at. The first one found
            // decides the answer, and a matching process that is merely visible gives false.
            if (process.processName.equals(context.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static boolean isForeground(Context context) {
        return isAppForeground(context);
    }
}
