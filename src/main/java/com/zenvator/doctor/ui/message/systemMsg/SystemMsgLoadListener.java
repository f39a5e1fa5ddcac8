/*
 * Load-more callback that grows pageLimit by 15, for example from 15 to 30, and posts 1005 so the
 * handler re-queries the larger page.
 */
package com.zenvator.doctor.ui.message.systemMsg;

import com.zenvator.doctor.widget.Callback;

class SystemMsgLoadListener implements Callback {

	private final SystemMsgActivity activity;

	SystemMsgLoadListener(SystemMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void call() {
		activity.isReload = false;
		activity.pageLimit = activity.pageLimit + 15;
		activity.handler.sendEmptyMessage(1005);
	}

}
