/*
 * Caches a time row's label and selection-mark text views, kept as the row's tag.
 */
package com.zenvator.doctor.ui.adapter;

import android.widget.TextView;

class ServiceTimeHolder {

	final ServiceTimeAdapter adapter;

	TextView contentView;

	TextView selectView;

	ServiceTimeHolder(ServiceTimeAdapter adapter) {
		this.adapter = adapter;
	}
}
