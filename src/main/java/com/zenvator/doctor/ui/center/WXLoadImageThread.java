package com.zenvator.doctor.ui.center;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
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
            // Code 3 is sent only after the save returns. On IOException nothing is posted, so the
            // screen stays open with no message.
            thumb = BitmapFactory.decodeStream(new URL(
                    activity.scanUrl).openStream());
            activity.saveBitmapToGallery(thumb);
            activity.handler.sendEmptyMessage(3);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
