/*
 * Pull-to-refresh callback that calls MessageBoardSecondDetailActivity.reloadMessages(false), the
 * counterpart of the load-more listener's true.
 */
package com.zenvator.doctor.ui.consult;

import com.zenvator.doctor.widget.Callback;

/**
 * MessageBoardSecondDetailActivity下拉刷新回调
 */
class SecondDetailRefreshListener implements Callback {
	final MessageBoardSecondDetailActivity activity;

	SecondDetailRefreshListener(MessageBoardSecondDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void call() {
		activity.reloadMessages(false);
	}
}
