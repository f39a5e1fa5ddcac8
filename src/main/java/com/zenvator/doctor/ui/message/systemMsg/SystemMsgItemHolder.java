/*
 * Caches a message row's four text views so the adapter can reuse them when it rebinds a recycled
 * row.
 */
package com.zenvator.doctor.ui.message.systemMsg;

import android.widget.TextView;

class SystemMsgItemHolder {

	private final SystemMsgAdapter adapter;
	TextView timeView, typeView, contentView, tagView;

	SystemMsgItemHolder(SystemMsgAdapter adapter) {
		this.adapter = adapter;
	}

}
