/*
 * Caches the label AreaNameAdapter stores on each inflated row's tag.
 */
package com.zenvator.doctor.ui.adapter;

import android.widget.TextView;

class AreaNameViewHolder {
	final AreaNameAdapter adapter;
	TextView label;

	AreaNameViewHolder(AreaNameAdapter adapter) {
		this.adapter = adapter;
	}
}
