package com.zenvator.doctor.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture listener of a MatrixImageView. It takes every touch from its start, so that the view
 * keeps receiving the moves its ImageTouchListener pans and zooms with; a double tap resets that
 * listener.
 */
public class ImageGestureListener extends GestureDetector.SimpleOnGestureListener {

	private final MatrixImageView imageView;
	private final ImageTouchListener touchListener;

	public ImageGestureListener(MatrixImageView imageView, ImageTouchListener touchListener) {
		this.imageView = imageView;
		this.touchListener = touchListener;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		touchListener.reset();
		imageView.invalidate();
		return true;
	}
}
