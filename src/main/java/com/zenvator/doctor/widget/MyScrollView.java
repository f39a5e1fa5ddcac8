/*
 * A ScrollView that passes only the new vertical scroll offset to one optional value listener
 * after each scroll change.
 */
package com.zenvator.doctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
	private OnValueChangedListener scrollListener;

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attr) {
		this(context, attr, 0);
	}

	public MyScrollView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (null != scrollListener) {
			scrollListener.onValueChanged(t);
		}
	}

	public void setOnScrollListener(OnValueChangedListener listener) {
		this.scrollListener = listener;
	}
}
