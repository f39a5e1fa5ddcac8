/*
 * A TextView that always reports itself as focused, so a marquee ellipsis keeps scrolling even
 * while another view holds focus.
 */
package com.zenvator.doctor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 实现一直滚动
 */

public class ScrollForeverTextView extends TextView {
    public ScrollForeverTextView(Context context) {
        super(context);
    }

    public ScrollForeverTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollForeverTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isFocused() {
        // Only the query is overridden; no focus is taken from other views.
        return true;
    }
}
