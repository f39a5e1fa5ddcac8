/*
 * Scroll listener that hides the soft keyboard for bodyInput when the user starts dragging the
 * list; other scroll states and scroll positions are ignored.
 */
package com.altara.phone.ui.messages;

import android.widget.AbsListView;

class MessageRebotScrollListener implements AbsListView.OnScrollListener {
	final MessageRebotFragment fragment;

	MessageRebotScrollListener(MessageRebotFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			// Nothing happens while bodyInput is still null.
			if (null != fragment.bodyInput)
				fragment.hideKeyboard(fragment.bodyInput);
		}
	}
}
