/*
 * Forwards the custom layout's keyboard hide and show events to mKeyBordHandler as messages 0 and
 * 1, so ConsultStateHandler handles them later on its looper instead of inside the layout
 * callback.
 */
package com.altara.phone.ui.messages;

import com.zenvator.doctor.widget.KeyboardListenRelativeLayout;
import com.zenvator.doctor.widget.OnKeyboardStateListener;

class KeyboardStateListener implements OnKeyboardStateListener {
	final MessageNewFragment fragment;

	KeyboardStateListener(MessageNewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onKeyboardStateChanged(int state) {
		// Any other state posts nothing.
		switch (state) {
		case KeyboardListenRelativeLayout.OnKeyboardStateChangedListener.KEYBOARD_STATE_HIDE:// 键盘收起
			fragment.mKeyBordHandler.sendEmptyMessage(0);
			break;
		case KeyboardListenRelativeLayout.OnKeyboardStateChangedListener.KEYBOARD_STATE_SHOW:// 键盘弹出
			fragment.mKeyBordHandler.sendEmptyMessage(1);
			break;
		}
	}

}
