/*
 * Gesture listener that tells VerticalScrollView whether a scroll is mostly vertical.
 */
package com.zenvator.doctor.ui.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

// 手势监听
class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

    final VerticalScrollView scrollView;

    ScrollGestureListener(VerticalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        // If scrolling vertically return true (you should intercept the touch
        // event)
        if (Math.abs(distanceY) > Math.abs(distanceX)) {
            return true;
        }
        return false;
    }
}
