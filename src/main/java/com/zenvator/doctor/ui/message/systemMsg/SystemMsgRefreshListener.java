/*
 * Pull-to-refresh callback that restarts paging through refreshList without showing the progress
 * dialog.
 */
package com.zenvator.doctor.ui.message.systemMsg;

import com.zenvator.doctor.widget.ActionListener;

class SystemMsgRefreshListener implements ActionListener {

	private final SystemMsgActivity activity;

	SystemMsgRefreshListener(SystemMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction() {
		activity.refreshList(false);
	}

}
