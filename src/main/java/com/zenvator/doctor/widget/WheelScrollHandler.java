package com.zenvator.doctor.widget;

import android.os.Handler;
import android.os.Message;

class WheelScrollHandler extends Handler {
  final WheelView wheel;

  WheelScrollHandler(WheelView wheel) {
    this.wheel = wheel;
  }

  /**
   * Each message advances the scroller one step and scrolls by the change since the last step.
   * Within 1px of the target it is forced to finish. Until then it re-sends the same message. When
   * finished, messageScroll snaps to an item and any other value stops.
   */
  public void handleMessage(Message message) {
    wheel.scroller.computeScrollOffset();
    int currY = wheel.scroller.getCurrY();
    int delta = wheel.startScrollOffset - currY;
    wheel.startScrollOffset = currY;
    if (delta != 0) {
      wheel.doScroll(delta);
    }
    if (Math.abs(currY - wheel.scroller.getFinalY()) < 1) {
      wheel.scroller.getFinalY();
      wheel.scroller.forceFinished(true);
    }
    if (!wheel.scroller.isFinished())
      wheel.handler.sendEmptyMessage(message.what);
    else if (message.what == wheel.messageScroll)
      wheel.snapToItem();
    else
      wheel.stopScrolling();
  }
}
