/*
 * An ImageView that keeps a checked flag and reports it to the drawable state, so a state-list
 * drawable can swap images. setChecked is the single place the flag changes. toggle also goes
 * through it. Each change refreshes the drawable state and tells the listener.
 */
package com.zenvator.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

/**
 * An image that is checked or not: it shows the checked state through its drawable's state list
 * (android:state_checked) and tells its listener on each change.
 */
public class CheckedImageView extends ImageView implements Checkable {
    /**
     * This is merged into the view's drawable state only while checked.
     */
    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CheckedImageView view, boolean isChecked);
    }

    private boolean checked;
    private OnCheckedChangeListener listener;

    public CheckedImageView(Context context) {
        super(context);
    }

    public CheckedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the value it already has does nothing, so the listener fires only on a real
        // change.
        if (this.checked != checked) {
            this.checked = checked;
            // This makes the view rebuild its state through onCreateDrawableState, so the drawable
            // shows the new flag.
            refreshDrawableState();
            if (listener != null) {
                listener.onCheckedChanged(this, checked);
            }
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved for state_checked. mergeDrawableStates needs that room in the
        // array it is given.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, CHECKED_STATE);
        }
        return state;
    }
}
