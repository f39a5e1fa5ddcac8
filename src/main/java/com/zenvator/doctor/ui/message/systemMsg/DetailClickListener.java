/*
 * Click handler for a message row's tag view that opens SystemMsgDetailsActivity for the message
 * it was built with.
 */
package com.zenvator.doctor.ui.message.systemMsg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenvator.doctor.db.bean.SystemMessage;

class DetailClickListener implements View.OnClickListener {

	private final SystemMsgAdapter adapter;
	private final SystemMessage message;

	DetailClickListener(SystemMsgAdapter adapter, SystemMessage message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, SystemMsgDetailsActivity.class);
		Bundle bundle = new Bundle();
		// The key must match the one SystemMsgDetailsActivity reads in initData.
		bundle.putSerializable("system_msg_data", message);
		intent.putExtras(bundle);
		adapter.context.startActivity(intent);
	}

}
