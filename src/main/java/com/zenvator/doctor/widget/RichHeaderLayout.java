/*
 * A vertical layout that reports its new height to one registered listener whenever a size change
 * alters that height; changes to the width alone are not reported.
 */
package com.zenvator.doctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The part above the article editor (cover, title); tells a listener when its height changes. */
public class RichHeaderLayout extends LinearLayout {

    public interface OnHeightChangeListener {
        void onHeightChanged(int height);
    }

    private OnHeightChangeListener listener;

    public RichHeaderLayout(Context context) {
        super(context);
    }

    public RichHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnHeightChangeListenter(OnHeightChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first size pass arrives with oldh 0, so a header that lays out at 300 px reports 300
        // at once; with no listener set the change is simply dropped.
        if (h != oldh && listener != null) {
            listener.onHeightChanged(h);
        }
    }
}
