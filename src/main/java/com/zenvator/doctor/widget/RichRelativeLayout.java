package com.zenvator.doctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The editor's frame: its scroll bar stands for the whole article (the header over the editor
 * and the editor's page), following the anchor editor's scrolling.
 */
public class RichRelativeLayout extends RelativeLayout {

    private RichEditor anchor;

    public RichRelativeLayout(Context context) {
        super(context);
    }

    public RichRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnchor(RichEditor anchor) {
        this.anchor = anchor;
    }

    @Override
    public boolean awakenScrollBars() {
        return super.awakenScrollBars();
    }

    @Override
    protected int computeVerticalScrollRange() {
        return anchor == null ? super.computeVerticalScrollRange() : anchor.scrollRange();
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return anchor == null ? super.computeVerticalScrollOffset() : anchor.scrollOffset();
    }

    @Override
    protected int computeVerticalScrollExtent() {
        return anchor == null ? super.computeVerticalScrollExtent() : anchor.scrollExtent();
    }
}
