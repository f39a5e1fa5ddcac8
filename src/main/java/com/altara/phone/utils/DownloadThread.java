/*
 * Downloads the update package in the background. It reads the URL from the updater's preferences,
 * streams the file into the updater's save folder, stores the percent done in updater.progress and
 * reports each step through the updater's handler. The updater's canceled flag is checked between
 * reads.
 */
package com.altara.phone.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the package named by the "apkPath" preference into savefolder/UPDATE_SAVENAME,
 * posting the percent done (2), then done (4), failed (3) or canceled (5).
 */
class DownloadThread extends Thread {
    final UpdateUtils updater;

    DownloadThread(UpdateUtils updater) {
        this.updater = updater;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            String apkPath = updater.prefProviderWrapper.getPreferenceStringValue("apkPath");
            conn = (HttpURLConnection) new URL(apkPath).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // This is -1 when the server gives no length, and then no progress messages are sent.
            int length = conn.getContentLength();
            InputStream in = conn.getInputStream();
            File folder = new File(updater.savefolder);
            folder.mkdirs();
            FileOutputStream out = new FileOutputStream(new File(folder, UpdateUtils.UPDATE_SAVENAME));
            try {
                byte[] buf = new byte[4096];
                int count = 0;
                int read;
                while ((read = in.read(buf)) > 0) {
                    // Cancel is checked only after a chunk arrives, so a stalled read holds it
                    // until the 15 s timeout. The part already written stays on disk.
                    if (updater.canceled) {
                        updater.updateHandler.sendEmptyMessage(5);
                        return;
                    }
                    out.write(buf, 0, read);
                    count += read;
                    if (length > 0) {
                        // Multiplies as long so that large files cannot overflow int. For example,
                        // 512000 of 1024000 bytes gives 50.
                        int percent = (int) (count * 100L / length);
                        // Message 2 is sent only when the whole percent changes, so a download
                        // sends at most about a hundred of them.
                        if (percent != updater.progress) {
                            updater.progress = percent;
                            updater.updateHandler.sendEmptyMessage(2);
                        }
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // Reached after the inner finally has closed both streams, so the file is complete
            // when message 4 arrives.
            updater.updateHandler.sendEmptyMessage(4);
        } catch (Exception e) {
            // String.valueOf turns a missing exception message into the text "null".
            updater.updateHandler.obtainMessage(3, String.valueOf(e.getMessage())).sendToTarget();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
