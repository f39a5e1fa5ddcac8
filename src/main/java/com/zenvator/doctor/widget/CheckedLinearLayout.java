/*
 * A LinearLayout that implements Checkable and pushes its checked state down to the checkable
 * views inside it. setChecked and toggle update the flag, then walk the view tree depth-first. The
 * walk stops at the first Checkable in each branch and descends into non-checkable groups.
 */
package com.zenvator.doctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * 可选中的LinearLayout，选中状态同步到可选中的子控件
 */
public class CheckedLinearLayout extends LinearLayout implements Checkable{
	private boolean checked;

	public CheckedLinearLayout(Context context) {
		super(context);
	}

	public CheckedLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CheckedLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean isChecked() {
		return this.checked;
	}

	@Override
	public void setChecked(boolean checked) {
		// Setting the same value again does nothing, so children that were changed one by one are
		// not reset.
		if (this.checked != checked) {
			this.checked = checked;
			setChildChecked(this);
		}
	}
	
	private void setChildChecked(View v) {
		if( v instanceof ViewGroup ){
			ViewGroup group = (ViewGroup) v;
			// Children are visited from last to first; a Checkable child's own children are not
			// searched.
			for( int i = group.getChildCount()-1;i >= 0;i -- ){
				View child = group.getChildAt(i);
				if( child instanceof Checkable ){
					((Checkable)child).setChecked(checked);
				}else{
					setChildChecked(child);
				}
			}
		}
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}

}
