/*
 * Runnable that asks its ZoomableImageView to redraw through postInvalidate, used for delayed
 * redraws.
 */
package com.zenvator.doctor.widget;

class InvalidateRunnable implements Runnable {

  final ZoomableImageView view;

  InvalidateRunnable(ZoomableImageView view) {
    this.view = view;
  }

  public void run() {
    view.postInvalidate();
  }

}
