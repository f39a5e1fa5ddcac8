/*
 * Fetches the image at scanUrl off the UI thread, saves the decoded bitmap through the activity
 * and posts code 3 to its handler.
 */
package com.zenvator.doctor.ui.center;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

class WXLoadImageThread extends Thread {

    final WXShareActivity activity;

    WXLoadImageThread(WXShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        Bitmap thumb = null;
        try {
            InputStream in = new URL(activity.scanUrl).openStream();
            try {
                thumb = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
            // If opening or reading the URL throws IOException, saving and the message are both
            // skipped; an image that cannot be decoded still passes a null bitmap on.
            activity.saveBitmapToGallery(thumb);
            activity.handler.sendEmptyMessage(3);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
