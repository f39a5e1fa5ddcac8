package com.zenvator.doctor.utils;

/**
 * Debug log of the older request classes.
 */
public class LogUtil {

    public static void log(String tag, String msg) {
        Logger.logDebug(tag, msg);
    }
}
