package com.zenvator.doctor.ui.education;

import com.zenvator.doctor.widget.OnScrollListener;

/**
 * Scroll listener of the article page's MScrollView: tells only that the vertical offset changed;
 * the page reads the new offset itself (getScrollY) to show or hide its bottom bar.
 */
abstract class ScrollYStateChangeListener implements OnScrollListener {

    public abstract void onMscrollYStateChanged();

    /** MScrollView passes (left, top, old left, old top). */
    @Override
    public void onScroll(int left, int top, int oldLeft, int oldTop) {
        if (top != oldTop) {
            onMscrollYStateChanged();
        }
    }
}
