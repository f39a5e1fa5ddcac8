/*
 * Appends text lines to a named file in a log folder under the app's files directory, creating the
 * folder and the file on first use. writeLog is the one path every write takes, and appendLog and
 * writeLine only forward to it. Its synchronized lock keeps concurrent writes through the same
 * instance from mixing.
 */
package com.zenvator.doctor.utils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The app's request log: lines appended to a text file in the app's files folder.
 */
public class LogFileWriter {

    public static String logFileName = "doctor_log.txt";
    /**
     * Copied from logFileName when the class loads; assigning logFileName later does not change
     * this constant.
     */
    public static final String LOG_FILE_NAME = logFileName;

    private final File dir;

    public LogFileWriter(Context context) {
        // Only the path is fixed here; the folder itself is made on the first write.
        dir = new File(context.getFilesDir(), "log");
    }

    public File createLogFile(String fileName) throws IOException {
        // exists is checked first because mkdirs returns false for a folder that is already there.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, fileName);
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("cannot create " + file);
        }
        return file;
    }

    /** Appends line; a failing write is logged, never thrown. */
    public synchronized void writeLog(String line, String fileName) {
        FileWriter writer = null;
        try {
            // The file is opened in append mode, so earlier lines stay, and the finally block
            // closes it even when write fails.
            writer = new FileWriter(createLogFile(fileName), true);
            // No line break is added here; lines from formatLog already end with one.
            writer.write(line);
        } catch (IOException e) {
            Logger.logWarn("LogFileWriter", e.toString());
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public void appendLog(String line, String fileName) {
        writeLog(line, fileName);
    }

    public void writeLine(String line, String fileName) {
        writeLog(line, fileName);
    }
}
