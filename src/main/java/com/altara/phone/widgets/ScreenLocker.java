/*
 * Starts gone and consumes touches only while visible. delayedLock schedules show on a main-looper
 * handler; hide and tearDown cancel any pending lock, and hide also makes the overlay gone.
 */
package com.altara.phone.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * An overlay over the in-call screen that swallows touches while the phone is at the ear.
 */
public class ScreenLocker extends FrameLayout {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable lockTask = new Runnable() {
		@Override
		public void run() {
			show();
		}
	};

	public ScreenLocker(Context context) {
		super(context);
		setVisibility(View.GONE);
	}

	public ScreenLocker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVisibility(View.GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return getVisibility() == View.VISIBLE;
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		// Cancelling first keeps a pending delayedLock from showing the overlay again right after
		// hide.
		handler.removeCallbacks(lockTask);
		setVisibility(View.GONE);
	}

	public void delayedLock(int delayMs) {
		// Cancelling first leaves one pending lock, timed from the latest call.
		handler.removeCallbacks(lockTask);
		handler.postDelayed(lockTask, delayMs);
	}

	public void tearDown() {
		handler.removeCallbacks(lockTask);
	}
}
