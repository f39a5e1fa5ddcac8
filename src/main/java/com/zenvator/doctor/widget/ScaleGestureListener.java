package com.zenvator.doctor.widget;

import android.view.ScaleGestureDetector;

class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
  final ZoomableImageView view;

  ScaleGestureListener(ZoomableImageView view) {
    this.view = view;
  }

  public boolean onScale(ScaleGestureDetector detector) {
    if (detector != null && detector.isInProgress()) {
      try {
        // Target is the current scale times the pinch factor, clamped between 1 and the larger
        // of computeMaxScale and getMinScale. A scale of 2 with factor 1.1 gives 2.2. The floor
        // is 1, not getMinScale.
        float scaleFactor = view.getScale() * detector.getScaleFactor();
        float maxScale = Math.max(view.computeMaxScale(), view.getMinScale());
        float minScale = Math.max(scaleFactor, 1.0F);
        scaleFactor = Math.min(maxScale, minScale);
        view.scaleAt(scaleFactor, detector.getFocusX(),
            detector.getFocusY());
        view.invalidate();
        return true;
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
      }
    }
    return false;
  }
}
