/*
 * Combines the ScrollView's own interception test with a GestureDetector built on
 * ScrollGestureListener. The only constructor takes attributes, which suits inflation from layout
 * XML.
 */
package com.zenvator.doctor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 只在垂直方向滑动时拦截触摸事件，处理滑动冲突
 */
public class VerticalScrollView extends ScrollView {
    private GestureDetector gestureDetector;

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context,
                new ScrollGestureListener(this));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Both tests must pass. Because of short-circuiting, the detector is given an event only
        // when the ScrollView itself would intercept it.
        return super.onInterceptTouchEvent(ev)
                && gestureDetector.onTouchEvent(ev);
    }
}
