package com.zenvator.doctor.widget;

import android.graphics.Bitmap;

/**
 * Holds a bitmap given before layout until onLayout applies it.
 */
class SetBitmapRunnable implements Runnable {
  final ZoomableImageView view;
  final Bitmap bitmap;

  SetBitmapRunnable(ZoomableImageView imageview, Bitmap bitmap1) {
    view = imageview;
    bitmap = bitmap1;
  }

  public void run() {
    view.setImageBitmap(bitmap);
  }
}
