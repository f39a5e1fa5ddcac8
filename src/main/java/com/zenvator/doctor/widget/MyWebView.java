/*
 * A WebView that passes the new and old vertical scroll offsets to one optional listener after
 * each scroll change.
 */
package com.zenvator.doctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MyWebView extends WebView {
	private OnValuesChangedListener scrollListener;

	public MyWebView(Context context) {
		super(context);
	}

	public MyWebView(Context context, AttributeSet attr) {
		this(context, attr, 0);
	}

	public MyWebView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (null != scrollListener) {
			scrollListener.onValuesChanged(t, oldt);
		}
	}

	public void setOnScrollListener(OnValuesChangedListener listener) {
		this.scrollListener = listener;
	}
}
