/*
 * Receives the token-refresh result for a JsonRequest and first clears the refresh state: 0
 * resends the request, 1 reports a token timeout and broadcasts the login-timeout action, and 2
 * reports a data-processing failure.
 */
package com.zenvator.doctor.net;

import android.content.Intent;

import com.zenvator.doctor.R;

class JsonRetryListener implements RefreshListener {
	final JsonRequest owner;

	JsonRetryListener(JsonRequest owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(int code) {
		if (code == 0) {
			owner.session.putRefreshState("0");
			owner.performRequest();
		} else if (code == 1) {
			owner.session.putRefreshState("0");
			owner.onError(400, owner.context.getString(R.string.login_token_timeout));
			Intent intent = new Intent("zenvator_login_outtime_receiver_doctor");
			owner.context.sendBroadcast(intent);

		} else if (code == 2) {
			owner.session.putRefreshState("0");
			owner.onError(400, "数据处理失败");
		}

	}
}
