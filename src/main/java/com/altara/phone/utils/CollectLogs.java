/*
 * Builds an email-style error report. getLogs runs logcat and captures its output, along with a
 * log file when PreferencesWrapper supplies one. getLogReportIntent combines the user's text, the
 * app label and version from getApplicationInfo, the Build fields from getDeviceInfo and those
 * logs into an ACTION_SEND intent. Old log files are cleared before each capture.
 */
package com.altara.phone.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class CollectLogs {
    private final static String THIS_FILE = "Collect Logs";
    private final static String LINE_SEPARATOR = "\n";

    public final static String getApplicationInfo(Context ctxt) {
        PackageManager pm = ctxt.getPackageManager();
        String out = "";
        out += "Based on GPL application ";
        out += ctxt.getApplicationInfo().loadLabel(pm);
        out += " version : ";
        PackageInfo pInfo = PreferencesProviderWrapper.getCurrentPackageInfos(ctxt);
        // Without package info the text ends at " version : " with no number; otherwise it reads
        // like "... version : 1.2 r12".
        if (pInfo != null) {
            out += pInfo.versionName + " r" + pInfo.versionCode;
        }
        return out;
    }

    public final static StringBuilder getDeviceInfo() {
        // Each entry ends with LINE_SEPARATOR, so the result can be appended straight into a
        // message body.
        StringBuilder output = new StringBuilder("Here are important informations about Device : ").append(LINE_SEPARATOR);
        output.append("android.os.Build.BOARD : " + android.os.Build.BOARD).append(LINE_SEPARATOR);
        output.append("android.os.Build.BRAND : " + android.os.Build.BRAND).append(LINE_SEPARATOR);
        output.append("android.os.Build.DEVICE : " + android.os.Build.DEVICE).append(LINE_SEPARATOR);
        output.append("android.os.Build.ID : " + android.os.Build.ID).append(LINE_SEPARATOR);
        output.append("android.os.Build.MODEL : " + android.os.Build.MODEL).append(LINE_SEPARATOR);
        output.append("android.os.Build.PRODUCT : " + android.os.Build.PRODUCT).append(LINE_SEPARATOR);
        output.append("android.os.Build.TAGS : " + android.os.Build.TAGS).append(LINE_SEPARATOR);
        output.append("android.os.Build.CPU_ABI : " + android.os.Build.CPU_ABI).append(LINE_SEPARATOR);
        output.append("android.os.Build.VERSION.INCREMENTAL : " + android.os.Build.VERSION.INCREMENTAL).append(LINE_SEPARATOR);
        output.append("android.os.Build.VERSION.RELEASE : " + android.os.Build.VERSION.RELEASE).append(LINE_SEPARATOR);
        output.append("android.os.Build.VERSION.SDK_INT : " + android.os.Build.VERSION.SDK_INT).append(LINE_SEPARATOR);
        return output;
    }

    public static Intent getLogReportIntent(String userText, Context ctxt) {
        Intent i = new Intent(Intent.ACTION_SEND);
        // Logs are captured first, before any of the message is put together.
        CollectedLogs logs = getLogs(ctxt);

        // Define the subject and the recipient
        String subject = "CSipSimple Error-Log report";
        i.putExtra(Intent.EXTRA_SUBJECT, subject);
        i.putExtra(Intent.EXTRA_EMAIL, new String[] { CustomDistribution.getSupportEmail() });
        // Define the message
        StringBuilder text = new StringBuilder("");

        // The user's text opens the body and is repeated at its end, after the logs.
        text.append(userText).append(LINE_SEPARATOR);
        text.append(LINE_SEPARATOR);

        // Application info
        text.append(getApplicationInfo(ctxt));
        text.append(LINE_SEPARATOR);

        // Device info
        text.append(getDeviceInfo());
        text.append(LINE_SEPARATOR);

        text.append(logs.logContent);

        // Attach the log file if there is one
        if (logs.logFile != null) {
            // A file Uri is attached only when getLogs produced a log file; otherwise the logs
            // appear in the body text alone.
            Uri uri = Uri.fromFile(logs.logFile);
            i.putExtra(Intent.EXTRA_STREAM, uri);
        }

        text.append(LINE_SEPARATOR).append(LINE_SEPARATOR).append(userText);

        // message/rfc822 marks the intent as email so that mail apps offer to handle it.
        i.setType("message/rfc822");

        i.putExtra(Intent.EXTRA_TEXT, text.toString());
        return i;
    }

    public final static CollectedLogs getLogs(Context c) {
        // Old log files are removed before a new one is requested.
        PreferencesWrapper.cleanLogsFiles(c);
        StringBuilder output = new StringBuilder();
        File outputFile = null;
        try {
            ArrayList<String> progs = new ArrayList<String>();
            progs.add("logcat");

            // When a file is available, logcat also gets -f with its absolute path; the -d and D
            // arguments are passed in every case.
            outputFile = PreferencesWrapper.getLogsFile(c, false);
            if (outputFile != null) {
                progs.add("-f");
                progs.add(outputFile.getAbsolutePath());
            }
            progs.add("-d");
            progs.add("D");

            Process process = Runtime.getRuntime().exec(progs.toArray(new String[0]));
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            try {
                String line = "";

                while ((line = bufferedReader.readLine()) != null) {
                    output.append(line);
                    output.append(LINE_SEPARATOR);
                }
            } finally {
                // The nested finally blocks destroy the process even if closing the reader throws.
                try {
                    bufferedReader.close();
                } finally {
                    process.destroy();
                }
            }

        } catch (IOException e) {
            Log.e(THIS_FILE, "Collect logs failed : ", e);
            // An IOException is not passed on: its text becomes part of the log content, and
            // outputFile keeps whatever value it had, so the report may still attach a file.
            output.append("Unable to get logs : " + e.toString());
        }

        return new CollectedLogs(output, outputFile);
    }

}
