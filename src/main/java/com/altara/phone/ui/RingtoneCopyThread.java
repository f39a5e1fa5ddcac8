package com.altara.phone.ui;

import com.zenvator.doctor.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class RingtoneCopyThread extends Thread {
    final NewLoginImThread thread;

    RingtoneCopyThread(NewLoginImThread thread) {
        this.thread = thread;
    }

    /**
     * Copies each file under assets "audio" into the app files directory. Files that already exist
     * are skipped, so a changed asset is never recopied. One IOException ends the whole loop.
     */
    public void run() {
        try {
            String str[] = thread.mContext.getAssets().list("audio");
            for (int i = 0; i < str.length; i++) {
                String appFilePath = thread.mContext.getFilesDir() + "/" + str[i];
                File appFile = new File(appFilePath);
                if (!appFile.exists()) {
                    Logger.logInfo("doctor NewLoginImThread", "zw==copyRingtoneFile==" + i + "==" + str[i]);
                    InputStream is = thread.mContext.getAssets().open("audio/" + str[i]);
                    FileOutputStream fos = new FileOutputStream(appFile);
                    byte[] buffer = new byte[1024];
                    int count;
                    // Only count bytes are written, since the last read may fill the 1 KB buffer
                    // only partly.
                    while ((count = is.read(buffer)) != -1)
                        fos.write(buffer, 0, count);
                    is.close();
                    fos.close();
                }
            } 
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
