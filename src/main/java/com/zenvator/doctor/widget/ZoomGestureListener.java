/*
 * Turns single-finger gestures on a ZoomableImageView into zoom and pan. A double tap toggles
 * between min scale and three times it, and a scroll pans when zoomed in. A fast fling starts a
 * PanAnimator, and a single tap notifies the touch listener.
 */
package com.zenvator.doctor.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener {
  final ZoomableImageView view;

  ZoomGestureListener(ZoomableImageView view) {
    this.view = view;
  }

  public boolean onDoubleTap(MotionEvent e) {
    // Above min scale, the image snaps back at once; otherwise it animates to 3× min about the tap
    // point over 200 ms.
    if (view.getScale() > view.getMinScale()) {
      view.zoomTo(view.getMinScale());
    } else {
      view.animateZoom(3.0F * view.getMinScale(), e.getX(),
          e.getY(), 200);
    }
    return true;
  }

  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
      float velocityY) {
    if (e1 != null && e1.getPointerCount() > 1
        || e2 != null && e2.getPointerCount() > 1
        || view.scaleDetector.isInProgress())
      return false;
    try {
      float dx = e2.getX() - e1.getX();
      float dy = e2.getY() - e1.getY();
      // A speed over 800 px/s on either axis pans by half the drag's displacement, not by
      // velocity, over 300 ms.
      if (Math.abs(velocityX) > 800F || Math.abs(velocityY) > 800F) {
        view.animateTranslate(dx / 2.0F, dy / 2.0F, 300F);
        view.invalidate();
      }
    } catch (NullPointerException ignored) {
      // a missing event leaves the image where it is
    }
    return super.onFling(e1, e2, velocityX, velocityY);
  }

  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
      float distanceY) {
    // Pans only on single-pointer scrolls outside a pinch; the event is still consumed when the
    // image is not zoomed in.
    if (e1 == null || e1.getPointerCount() <= 1)
      if (e2 == null || e2.getPointerCount() <= 1)
        if (view.scaleDetector == null || !view.scaleDetector.isInProgress()) {
          if (view.getScale() > view.getMinScale()) {
            // Cancels any running fling pan so the finger takes over. distanceX and distanceY are
            // previous minus current, so they are negated.
            view.removeCallbacks(view.animationTask);
            view.translateBy(-distanceX, -distanceY);
            view.constrainToBounds(true, true, false);
          }
          return true;
        }
    return false;
  }

  public boolean onSingleTapConfirmed(MotionEvent e) {
    if (view.touchListener != null) {
      view.touchListener.onImageTouched();
      // Returns false after notifying the listener.
      return false;
    } else {
      return super.onSingleTapConfirmed(e);
    }
  }
}
