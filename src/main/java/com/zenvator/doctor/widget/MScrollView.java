/*
 * A ScrollView that reports each scroll position change, new and old x and y, to one optional
 * listener. The listener runs after the base class has handled the change.
 */
package com.zenvator.doctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MScrollView extends ScrollView {
	
	OnScrollListener onScrollListener;
	
	public MScrollView(Context context) {
		super(context);
	}
	
	public MScrollView(Context context, AttributeSet attr) {
		super(context, attr);
	}
	
	public MScrollView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			onScrollListener.onScroll(l, t, oldl, oldt);
		}
	}

    /**
     * 设置滚动接口
     */
	public void setOnScrollListener(OnScrollListener listener) {
		this.onScrollListener = listener;
	}

}
