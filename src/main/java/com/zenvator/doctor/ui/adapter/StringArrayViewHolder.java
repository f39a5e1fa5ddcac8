/*
 * Caches a row's label and check icon, stored on its tag by StringArrayAdapter for reuse.
 */
package com.zenvator.doctor.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class StringArrayViewHolder {
	final StringArrayAdapter adapter;
	TextView label;
	ImageView check;

	StringArrayViewHolder(StringArrayAdapter adapter) {
		this.adapter = adapter;
	}
}
