/*
 * Replays a setImageBitmap call; the view queues it as its pending layout task until it has a
 * width.
 */
package com.zenvator.doctor.widget;

import android.graphics.Bitmap;

class SetBitmapRunnable implements Runnable {
  final ZoomableImageView view;
  final Bitmap bitmap;

  SetBitmapRunnable(ZoomableImageView view, Bitmap bitmap) {
    this.view = view;
    this.bitmap = bitmap;
  }

  public void run() {
    view.setImageBitmap(bitmap);
  }
}
