/*
 * Sends messages to Android's log at debug, info, warning or error level under the given tag.
 */
package com.zenvator.doctor.utils;

import android.util.Log;

/**
 * Log output of the app, one level a method.
 */
public class Logger {

    public static void logDebug(String tag, String msg) {
        // String.valueOf makes a null message appear as the text "null".
        Log.d(tag, String.valueOf(msg));
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logWarn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
