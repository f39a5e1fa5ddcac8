package com.altara.phone.utils;

import java.io.File;

/**
 * What CollectLogs gathered: the logcat text and the log file written beside it, if any.
 */
public class CollectedLogs {
    public final StringBuilder logContent;
    public final File logFile;

    public CollectedLogs(StringBuilder logContent, File logFile) {
        this.logContent = logContent;
        this.logFile = logFile;
    }
}
