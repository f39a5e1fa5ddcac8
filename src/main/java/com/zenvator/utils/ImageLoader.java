package com.zenvator.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Loads a picture from a URL into an image view through Universal Image Loader (set up by the
 * application), showing defaultRes while it loads, on failure and for an empty URL.
 */
public class ImageLoader {

    public static void display(ImageView view, String url, int defaultRes) {
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(defaultRes);
            return;
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultRes)
                .showImageForEmptyUri(defaultRes)
                .showImageOnFail(defaultRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, view, options);
    }

    public static void displayImage(ImageView view, String url, int defaultRes) {
        display(view, url, defaultRes);
    }

    public static void load(ImageView view, String url, int defaultRes) {
        display(view, url, defaultRes);
    }

    public static void loadImage(ImageView view, String url, int defaultRes) {
        display(view, url, defaultRes);
    }

    /** The view as drawn now, as a bitmap (e.g. to share a QR card). */
    public static Bitmap getViewBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
