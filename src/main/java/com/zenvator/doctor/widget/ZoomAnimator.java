/*
 * Runnable that steps a linear zoom about a fixed point. The scale equals startScale plus
 * scaleIncrement times the elapsed milliseconds, applied through scaleAt; the runnable reposts
 * itself until the duration has passed.
 */
package com.zenvator.doctor.widget;

class ZoomAnimator implements Runnable {
  final ZoomableImageView view;
  final float duration;
  final long startTime;
  final float startScale;
  final float scaleIncrement;
  final float centerX;
  final float centerY;

  ZoomAnimator(ZoomableImageView view, float duration, long startTime,
      float startScale, float incrementValue, float initialX, float initialY) {
    this.view = view;
    this.duration = duration;
    this.startTime = startTime;
    this.startScale = startScale;
    scaleIncrement = incrementValue;
    centerX = initialX;
    centerY = initialY;
  }

  public void run() {
    float scale;
    long currentTime = System.currentTimeMillis();
    // Capping elapsed ends the zoom exactly on the target, since scaleIncrement is the change per
    // millisecond over the duration.
    float elapsed = Math.min(duration, currentTime - startTime);
    scale = startScale + scaleIncrement * elapsed;
    view.scaleAt(scale, centerX, centerY);
    if (elapsed < duration)
      view.post(this);
  }
}
