/*
 * A grid page of smileys whose item taps go, through a FaceItemClickForwarder built around this
 * view, to the public onFaceItemClickListener.
 */
package com.altara.phone.ui.messages.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/** One page of the smiley panel; a tap on a smiley goes to onFaceItemClickListener. */
public class PageView extends GridView {
	public interface OnFaceItemClickListener {
		void onFaceItemClick(AdapterView<?> parent, View view, int position, FaceBean faceBean);
	}

	/**
	 * Set by the owning panel and null until it is assigned.
	 */
	public OnFaceItemClickListener onFaceItemClickListener;

	public PageView(Context context) {
		super(context);
		// Both constructors attach the same forwarder, so taps are routed however the view is
		// created.
		setOnItemClickListener(new FaceItemClickForwarder(this));
	}

	public PageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemClickListener(new FaceItemClickForwarder(this));
	}
}
