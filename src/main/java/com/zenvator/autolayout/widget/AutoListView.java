package com.zenvator.autolayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView for a scrolling parent (a pull-to-refresh layout). With intercept on, the list keeps
 * a drag for itself while it can still scroll up, and leaves a pull at its top to the parent.
 */
public class AutoListView extends ListView {

    private boolean intercept;

    public AutoListView(Context context) {
        super(context);
    }

    public AutoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (intercept && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(canScrollVertically(-1));
        }
        return super.dispatchTouchEvent(ev);
    }
}
