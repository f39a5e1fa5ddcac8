package com.zenvator.utils;

import android.util.Log;

/** Logs caught exceptions of the newer screens. */
public class LogUtils {
    private static final String TAG = "zenvator";

    public static void e(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }

    public static void logError(Throwable e) {
        e(e);
    }
}
