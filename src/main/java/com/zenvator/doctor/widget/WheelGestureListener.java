/*
 * Feeds touch gestures to a WheelView. Drags scroll it directly, flings start its scroller, and a
 * press during scrolling stops the motion.
 */
package com.zenvator.doctor.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {
  final WheelView wheel;

  WheelGestureListener(WheelView wheel) {
    this.wheel = wheel;
  }

  public boolean onDown(MotionEvent event) {
    // Only a wheel already in motion is stopped; returning true reports that the press was
    // handled.
    if (wheel.scrolling) {
      wheel.scroller.forceFinished(true);
      wheel.cancelMessages();
      return true;
    } else {
      return false;
    }
  }

  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
      float velocityY) {
    // This is an absolute pixel position. Example: item 3 with 40 px rows and offset 5 gives 125.
    wheel.startScrollOffset = wheel.currentItem * wheel.getItemHeight()
        + wheel.scrollOffset;
    // Non-cyclic wheels are bounded to 0..count × height, for example 0..400 for 10 rows of 40 px;
    // cyclic ones are effectively unbounded in both directions.
    int maxY = ((wheel.cyclic) ? Integer.MAX_VALUE : (wheel.adapter.getItemCount())
        * wheel.getItemHeight());
    int minY = ((wheel.cyclic) ? -maxY : 0);
    // Velocity is negated and halved so each scroller step, taken as previous minus current, has
    // the finger's sign, like onScroll's -distanceY.
    wheel.scroller.fling(0, wheel.startScrollOffset, 0, (int) -velocityY / 2, 0, 0, minY, maxY);
    // messageScroll makes the handler snap to an item when the fling ends.
    wheel.setNextMessage(wheel.messageScroll);
    return true;
  }

  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
      float distanceY) {
    wheel.beginScrolling();
    wheel.doScroll((int) -distanceY);
    return true;
  }
}
