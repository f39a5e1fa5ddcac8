/*
 * Load-more callback for MessageBoardSecondDetailActivity that calls reloadMessages(true), while
 * SecondDetailRefreshListener passes false for pull-to-refresh.
 */
package com.zenvator.doctor.ui.consult;

import com.zenvator.doctor.widget.ActionListener;

/**
 * MessageBoardSecondDetailActivity加载更多监听
 */
class SecondDetailLoadMoreListener implements ActionListener {
	final MessageBoardSecondDetailActivity activity;

	SecondDetailLoadMoreListener(MessageBoardSecondDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction() {
		activity.reloadMessages(true);
	}
}
