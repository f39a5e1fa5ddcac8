/*
 * Runnable that eases a pan over time. Each frame computes the eased total offset and translates
 * userMatrix by the change since the previous frame. It then re-applies bounds and reposts itself
 * until the duration has passed.
 */
package com.zenvator.doctor.widget;

class PanAnimator implements Runnable {

  final ZoomableImageView view;

  final float duration;

  final long startTime;

  final float distanceX;

  final float distanceY;

  float lastX;

  float lastY;

  PanAnimator(ZoomableImageView view, float duration, long startTime,
      float distanceX, float distanceY) {
    this.view = view;
    this.duration = duration;
    this.startTime = startTime;
    this.distanceX = distanceX;
    this.distanceY = distanceY;
    lastX = lastY = 0;
  }

  public void run() {
    long currentTime = System.currentTimeMillis();
    // Capping elapsed at duration makes the last frame land exactly on the full distance. Example:
    // for a distance of 100 over 300 ms, the offset at 150 ms is 87.5.
    float elapsed = Math.min(duration, currentTime - startTime);
    float panX = view.easeOut(elapsed, 0, distanceX, duration);
    float panY = view.easeOut(elapsed, 0, distanceY, duration);
    // Translating by the difference from the previous frame keeps the total equal to the distance,
    // even though the bounds correction also moves the image.
    view.translateBy(panX - lastX, panY - lastY);
    view.constrainToBounds(true, true, false);
    lastX = panX;
    lastY = panY;
    if (elapsed < duration)
      view.post(this);
  }
}
