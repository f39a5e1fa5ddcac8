/*
 * Infers the soft keyboard's visibility from layout passes by comparing each layout's bottom edge
 * with the largest bottom seen so far. The first reported layout sends the init state. Any later
 * layout whose bottom is below the maximum sends show, and the first layout back at the maximum
 * sends hide. Example: a maximum of 1800 and a layout with bottom 1000 sends show, and a return to
 * 1800 sends hide. While divState is false, layouts are neither recorded nor reported.
 */
package com.zenvator.doctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 监听软键盘显示和隐藏的自定控件
 */

public class KeyboardListenRelativeLayout extends RelativeLayout {
	private static final String TAG = KeyboardListenRelativeLayout.class.getSimpleName();

	private OnKeyboardStateListener keyboardListener;

	/**
	 * Listener form that names the states onLayout reports.
	 */
	public interface OnKeyboardStateChangedListener extends OnKeyboardStateListener {
		/**
		 * Negative codes passed to onKeyboardStateChanged for the three states.
		 */
		int KEYBOARD_STATE_INIT = -1;
		int KEYBOARD_STATE_HIDE = -2;
		int KEYBOARD_STATE_SHOW = -3;
	}

	/** While false (the page under it is being touched), layout changes are not reported. */
	private boolean divState = true;

	public void setDivState(boolean divState) {
		this.divState = divState;
	}

	public KeyboardListenRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public KeyboardListenRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeyboardListenRelativeLayout(Context context) {
		super(context);
	}

	private int touchedMaxBottom;
	private boolean hasInited = false;
	private boolean isKeyboardStateChanged = false;

	public boolean isKeyboardStateChanged() {
		return isKeyboardStateChanged;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Skipped layouts do not update touchedMaxBottom, so a larger bottom seen while disabled
		// is not remembered.
		if (!divState) {
			return;
		}
		if (!hasInited) {
			hasInited = true;
			touchedMaxBottom = bottom;
			if (null != keyboardListener) {
				// 初始化
				keyboardListener.onKeyboardStateChanged(OnKeyboardStateChangedListener.KEYBOARD_STATE_INIT);
			}
		} else {
			touchedMaxBottom = Math.max(touchedMaxBottom, bottom);
		}

		// Fires on every layout pass while the bottom stays below the maximum, so listeners may
		// receive show more than once.
		if (hasInited && touchedMaxBottom > bottom) {
			isKeyboardStateChanged = true;
			if (null != keyboardListener) {
				// 软键盘显示
				keyboardListener.onKeyboardStateChanged(OnKeyboardStateChangedListener.KEYBOARD_STATE_SHOW);
			}
		}
		// Hide is sent only after a show, because isKeyboardStateChanged is set only in the show
		// branch.
		if (hasInited && isKeyboardStateChanged && touchedMaxBottom == bottom) {
			isKeyboardStateChanged = false;
			if (null != keyboardListener) {
				// 软键盘隐藏
				keyboardListener.onKeyboardStateChanged(OnKeyboardStateChangedListener.KEYBOARD_STATE_HIDE);
			}
		}
	}

	public void setOnKeyboardStateChangedListener(OnKeyboardStateListener listener) {
		this.keyboardListener = listener;
	}
}
